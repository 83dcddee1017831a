/*
 * Waits for a billing load result and, only if it succeeded, asks the billing manager to query
 * purchases with the activity's helper, passing a PendingTaskCallback to handle completion.
 */
package com.lannevan.contactnote.ui.activities;

import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.billing.iab.LoadResult;
import com.lannevan.contactnote.billing.util.ResultCallback;

class DataReadyListener implements ResultCallback {
    final MainActivity activity;

    DataReadyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoadResult result) {
        if (result.isSuccess()) {
            BillingManager.getInstance().queryPurchases(activity.billingHelper, new PendingTaskCallback(this));
        }
    }
}
