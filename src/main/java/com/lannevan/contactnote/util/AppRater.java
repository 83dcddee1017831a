/*
 * Sends the user to this app's store page through a market: view intent built from the running
 * package name.
 */
package com.lannevan.contactnote.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppRater {

	/**
	 * Opens the app's page in the store app.
	 */
	public static void rateApp(Activity activity) {

		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
