/*
 * Handles the share-app card. It starts the app link share and records the share with BonusManager
 * at once, without waiting for any result. It then marks the card claimed, shows status and
 * redraws the cards.
 */
package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.util.ShareHelper;

class ClickBonusClickListener implements View.OnClickListener {
	final BonusesFragment bonusesFragment;

	ClickBonusClickListener(BonusesFragment bonusesFragment) {
		this.bonusesFragment = bonusesFragment;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.shareAppLink(bonusesFragment.getActivity());
		BonusManager.getInstance().shareApp();
		bonusesFragment.clickBonusCard.markClaimed();
		bonusesFragment.refreshStatus();
		bonusesFragment.refreshCards();
	}
}
