/*
 * While started, keeps a CallStateListener registered with TelephonyManager for call-state
 * changes, and removes the registration in onDestroy.
 */
package com.lannevan.contactnote.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class OpenStoreAfterCallService extends Service {

  private TelephonyManager telephonyManager;

  private PhoneStateListener phoneStateListener = new CallStateListener(this);

  public static void start(Context context) {
    Intent intent = new Intent(context, OpenStoreAfterCallService.class);
    context.startService(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // Every start command registers the same listener object again.
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The manager is null if the service is destroyed before any start command ran.
    if (telephonyManager != null) {
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
  }

}
