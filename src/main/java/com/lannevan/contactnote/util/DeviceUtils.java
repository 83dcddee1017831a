/*
 * Reads the Android secure id synchronously, and starts an AdvertisingIdTask whose callback later
 * receives the advertising id, or onEmpty, on the main thread.
 */
package com.lannevan.contactnote.util;

import android.provider.Settings;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.interfaces.ValueCallback;

public class DeviceUtils {

	public static String getAndroidId() {

		return Settings.Secure.getString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}


	public static void fetchAdvertisingId(ValueCallback<String> callback) {

		CompatUtils.executeTask(new AdvertisingIdTask(callback));
	}
}
