package com.lannevan.contactnote.ui.editnote;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.Toast;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.adapters.store.TiersLoadCallback;
import com.lannevan.contactnote.analytics.Analytics;

/**
 * When the tiers fail to load, this shows an error and leaves the store. The toast uses the
 * application context, so it shows even when the fragment is detached.
 */
class TiersLoadErrorHandler implements TiersLoadCallback {
	final StoreTiersFragment tiersFragment;

	TiersLoadErrorHandler(StoreTiersFragment tiersFragment) {
		this.tiersFragment = tiersFragment;
	}

	@Override
	public void onLoadFailed() {
		ContextWrapper application = MainApplication.getInstance();
		Toast.makeText(application,
				application.getString(R.string.store_loadItemsError),
				Toast.LENGTH_LONG)
				.show();

		Analytics.getInstance().trackEvent("iab", "load store items failed");

		// The store is an entry of the activity's back stack; the tiers page may sit in the
		// store's child manager. A detached page has no store left to leave.
		Activity activity = tiersFragment.getActivity();
		if (activity != null) {
			activity.getFragmentManager().popBackStack();
		}
	}
}
