/*
 * Receives the outcome of the user code request started by GenerateCodeClickListener, which left
 * the panel showing progress. A code replaces the progress with the code view. No code returns the
 * panel to the generate button, whose click listener is still attached for a retry, and shows a
 * long toast through the application context.
 */
package com.lannevan.contactnote.ui.editnote;

import android.widget.Toast;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.BonusCodeCallback;

class GenerateCodeCallback implements BonusCodeCallback {
	final GenerateCodeClickListener parentListener;

	GenerateCodeCallback(GenerateCodeClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onCodeReceived(String code) {
		parentListener.bonusesFragment.showGeneratedCode(code);
		Analytics.getInstance().trackEvent("bonuses", "generate code success");
	}

	@Override
	public void onCodeUnavailable() {
		parentListener.bonusesFragment.showStateView(parentListener.bonusesFragment.generateCodeButton);
		Toast.makeText(MainApplication.getInstance(),
						MainApplication.getInstance().getString(R.string.store_bonuses_userCode_generateError),
						Toast.LENGTH_LONG)
				.show();
	}
}
