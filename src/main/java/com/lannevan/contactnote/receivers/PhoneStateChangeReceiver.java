/*
 * Handles phone-state broadcasts. A ringing state that carries a caller number hands the number to
 * ProcessCallService, and an idle state tells FloatingNotesService that the call has ended so it
 * can start its auto-close countdown. Broadcasts with no state, and any other state, do nothing.
 */
package com.lannevan.contactnote.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lannevan.contactnote.services.FloatingNotesService;
import com.lannevan.contactnote.services.ProcessCallService;
import com.lannevan.contactnote.util.Logger;

public class PhoneStateChangeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
    String incomingPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
    if (Logger.isLoggable(Log.VERBOSE)) {
      Logger.logDebug("state:" + stateStr + " , incomingPhoneNumber:" + incomingPhoneNumber);
    }

    if (stateStr == null) {
      return;
    }

    boolean startProcessServiceRequired =
        stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING);
    boolean hasIncomingNumber = !TextUtils.isEmpty(incomingPhoneNumber);
    // A ringing broadcast with an empty or missing number falls into the else branch, where it
    // matches nothing because its state is not idle.
    if (startProcessServiceRequired && hasIncomingNumber) {
      ProcessCallService.startForNumber(context, incomingPhoneNumber);
    } else {
      if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
        FloatingNotesService.notifyCallIdle(context);
      }
    }
  }

}
