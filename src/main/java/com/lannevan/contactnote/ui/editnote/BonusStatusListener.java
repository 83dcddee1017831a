/*
 * Reacts to BonusManager changes for the ad page. Only a count above the cached one shows the
 * status dialog and raises the cache, and a drop, say from 3 to 2, leaves the cache at 3. The info
 * text is refreshed on every call.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.BonusStatusDialog;
import com.lannevan.contactnote.bonus.SimpleCallback;

class BonusStatusListener implements SimpleCallback {
	final BonusAdsFragment adsFragment;

	BonusStatusListener(BonusAdsFragment adsFragment) {
		this.adsFragment = adsFragment;
	}

	@Override
	public void onDone() {
		int newValue = BonusManager.getInstance().getAdBonusNotes();
		boolean isIncrement = newValue > adsFragment.cachedBonusCount;
		if (isIncrement) {
			BonusStatusDialog.showBonusStatusDialog(adsFragment.getActivity(), true, new AdBonusStatusListener(this));
			adsFragment.cachedBonusCount = newValue;
		}

		adsFragment.updateInfoText();
	}
}
