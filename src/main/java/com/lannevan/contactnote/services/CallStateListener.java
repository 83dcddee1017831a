/*
 * Waits for the phone to return to idle, then opens the main screen with the store action and
 * stops the owning service, so the store opens once a call has ended.
 */
package com.lannevan.contactnote.services;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lannevan.contactnote.ui.activities.MainActivity;

class CallStateListener extends PhoneStateListener {
    final OpenStoreAfterCallService service;

    CallStateListener(OpenStoreAfterCallService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            Intent i = new Intent(service, MainActivity.class);
            i.setAction("com.lannevan.contactnote.ACTION_OPEN_STORE");
            // The activity is started from a service, not an activity, so a new task is required.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(i);
            service.stopSelf();
        }
    }
}
