package com.lannevan.contactnote.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class CallHelper {

	/**
	 * Calls the number straight away when the app may place calls, and otherwise opens the
	 * dialer with the number filled in. An empty number does nothing.
	 */
	public static void call(Activity activity, String phoneNumber) {

		if (TextUtils.isEmpty(phoneNumber)) {

			return;
		}

		boolean canCall = activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
		String action = canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL;

		activity.startActivity(new Intent(action, Uri.fromParts("tel", phoneNumber, null)));
	}
}
