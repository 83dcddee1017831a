/*
 * Share action handed to the bonus status dialog by BonusesFragment.refreshStatus. When the user
 * chooses to share, it shares the status link and logs that engagement.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.ShareAction;
import com.lannevan.contactnote.util.ShareHelper;

class ShareDialogCallback implements ShareAction {
	final BonusesFragment bonusesFragment;

	ShareDialogCallback(BonusesFragment bonusesFragment) {
		this.bonusesFragment = bonusesFragment;
	}

	@Override
	public void onShare() {
		ShareHelper.shareBonusStatusLink(bonusesFragment.getActivity());
		Analytics.getInstance().trackEvent("bonuses", "status dialog share engaged");
	}
}
