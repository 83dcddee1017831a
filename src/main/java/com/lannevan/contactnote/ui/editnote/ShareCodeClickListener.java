/*
 * Shares the user code captured at construction through ShareHelper and logs the click;
 * BonusesFragment creates a new one each time a code is shown.
 */
package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.util.ShareHelper;

class ShareCodeClickListener implements View.OnClickListener {
	final BonusesFragment bonusesFragment;
	final String code;

	ShareCodeClickListener(BonusesFragment bonusesFragment, String code) {
		this.bonusesFragment = bonusesFragment;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.shareBonusNote(bonusesFragment.getActivity(), code);
		Analytics.getInstance().trackEvent("bonuses", "share code clicked");
	}
}
