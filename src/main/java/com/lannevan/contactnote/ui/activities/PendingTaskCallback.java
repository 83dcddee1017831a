/*
 * Runs once the purchase query completes: if the activity holds a deferred store request, it shows
 * that store and then clears the request.
 */
package com.lannevan.contactnote.ui.activities;

import com.lannevan.contactnote.billing.TaskCallback;

class PendingTaskCallback implements TaskCallback {
    final DataReadyListener readyListener;

    PendingTaskCallback(DataReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void onComplete() {
        if (readyListener.activity.pendingStore != null) {
            readyListener.activity.showStore(readyListener.activity.pendingStore);
            // Clearing after showing means a later completion cannot open the same store again.
            readyListener.activity.pendingStore = null;
        }
    }

    /**
     * A cancelled query leaves any pending store as it was.
     */
    @Override
    public void onCancel() {
    }
}
