package com.lannevan.contactnote.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppRater {

	/**
	 * Opens the app's page in the store app, or in the browser when no store app is installed.
	 */
	public static void rateApp(Activity activity) {

		String packageName = activity.getPackageName();

		try {

			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		}
		catch (ActivityNotFoundException e) {

			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
