/*
 * Places a phone call at once through ACTION_CALL, with the number as the scheme-specific part of
 * a tel: URI.
 */
package com.lannevan.contactnote.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CallHelper {

	/**
	 * Calls the number.
	 */
	public static void call(Activity activity, String phoneNumber) {

		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null)));
	}
}
