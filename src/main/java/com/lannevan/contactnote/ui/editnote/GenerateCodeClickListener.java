/*
 * Starts generating a personal code. The panel switches to progress first, then
 * BonusManager.loadUserCode is asked for the code, and GenerateCodeCallback swaps the panel to the
 * result.
 */
package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.BonusManager;

class GenerateCodeClickListener implements View.OnClickListener {
	final BonusesFragment bonusesFragment;

	GenerateCodeClickListener(BonusesFragment bonusesFragment) {
		this.bonusesFragment = bonusesFragment;
	}

	@Override
	public void onClick(View v) {
		bonusesFragment.showStateView(bonusesFragment.generateCodeProgress);
		BonusManager.getInstance().loadUserCode(new GenerateCodeCallback(this));
		Analytics.getInstance().trackEvent("bonuses", "generate code clicked");
	}
}
