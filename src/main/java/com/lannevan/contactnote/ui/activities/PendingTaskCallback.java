package com.lannevan.contactnote.ui.activities;

import com.lannevan.contactnote.billing.TaskCallback;

class PendingTaskCallback implements TaskCallback {
    final DataReadyListener activity;

    PendingTaskCallback(DataReadyListener activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Opens a store request that arrived before purchases were known, then clears it so it
        // opens only once.
        if (activity.activity.pendingStore != null) {
            activity.activity.showStore(activity.activity.pendingStore);
            activity.activity.pendingStore = null;
        }
    }

    @Override
    public void onCancel() {
    }
}
