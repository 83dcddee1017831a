/*
 * Positive-button handler for UpgradeDialog. It records an engaged event, then either schedules
 * the store to open after the current call and finishes the activity, or asks a ResultListener
 * host to open the store.
 */
package com.lannevan.contactnote.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import com.lannevan.contactnote.interfaces.ResultListener;
import com.lannevan.contactnote.services.OpenStoreAfterCallService;

class UpgradeBuyListener implements DialogInterface.OnClickListener {
    final UpgradeDialog dialog;

    UpgradeBuyListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.trackEvent(false);
        Activity activity = dialog.getActivity();
        // The dialog can be detached by the time of the click; in that case only the event is
        // recorded.
        if (activity != null) {
            if (dialog.inCall) {
                // If we're on a call, don't open the store directly. Schedule it to be opened after the call
                OpenStoreAfterCallService.start(activity);
                activity.finish();
            } else if (activity instanceof ResultListener) {
                ((ResultListener) activity).onResult(false);
            }
        }
    }
}
