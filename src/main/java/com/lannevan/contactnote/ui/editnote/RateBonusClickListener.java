/*
 * Records the time before opening the rating screen so BonusesFragment.onResume can measure how
 * long the user was away, and marks the rate card pending meanwhile.
 */
package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.util.AppRater;

class RateBonusClickListener implements View.OnClickListener {
	final BonusesFragment bonusesFragment;

	RateBonusClickListener(BonusesFragment bonusesFragment) {
		this.bonusesFragment = bonusesFragment;
	}

	@Override
	public void onClick(View v) {
		bonusesFragment.rateStartTime = System.currentTimeMillis();
		AppRater.rateApp(bonusesFragment.getActivity());
		bonusesFragment.rateBonusCard.showPending();
	}
}
