/*
 * Fetches the device advertising id off the main thread and hands it to a callback. doInBackground
 * performs the blocking lookup through fetchAdInfo, and onPostExecute, which runs on the main
 * thread, passes the id to onValue or calls onEmpty when no info was obtained.
 */
package com.lannevan.contactnote.util;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.interfaces.ValueCallback;

import java.io.IOException;

@SuppressWarnings({"unused", "UnusedDeclaration"})
final class AdvertisingIdTask extends AsyncTask<Void, Void, Info> {

	final ValueCallback mCallback;


	AdvertisingIdTask(ValueCallback callback) {

		mCallback = callback;
	}


	protected Info fetchAdInfo(Void... voids) {

		// Stays null on each caught failure, which deliverResult reports as onEmpty.
		Info adInfo = null;

		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainApplication.getInstance());
		} catch (IOException e) {

			// ignored, no advertising id is delivered

		} catch (GooglePlayServicesNotAvailableException e) {

			// Google Play services is not available entirely.

		} catch (GooglePlayServicesRepairableException e) {
			// Google Play Services is not available but user can fix this

			e.printStackTrace();
		}

		return adInfo;
	}


	protected void deliverResult(Info adInfo) {

		if (adInfo != null) {

			// Passes the id string; the callback is raw-typed, so nothing here checks the value's
			// type.
			mCallback.onValue(adInfo.getId());
		}
		else {

			mCallback.onEmpty();
		}
	}


	@Override
	protected Info doInBackground(Void... params) {

		return fetchAdInfo(params);
	}


	@Override
	protected void onPostExecute(Info adInfo) {

		deliverResult(adInfo);
	}
}
