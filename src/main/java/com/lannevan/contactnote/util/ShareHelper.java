/*
 * Builds share texts for the app, bonus codes, coupons and notes, and sends each through a system
 * chooser. Each public method picks a store listing link whose referrer parameter marks where the
 * share started, formats localized strings with MessageFormat, and ends in sendShareIntent, which
 * puts the subject and body into an ACTION_SEND plain-text intent.
 */
package com.lannevan.contactnote.util;

import android.app.Activity;
import android.content.Intent;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;

import java.text.MessageFormat;

public class ShareHelper {

	/*
	 * SHARE APP
	 */
	public static void shareAppLink(Activity activity) {
		
		// The referrer value is already percent-encoded, so it stays a single query parameter.
		String appLink = "https://play.google.com/store/apps/details?id=com.lannevan.contactnote&referrer=utm_source%3Dfloatnote%26utm_medium%3Dshare_app";
		shareAppWithUrl(activity, appLink); 
	}
	
	
	public static void shareBonusStatusLink(Activity activity) {
		
		String appLink = "https://play.google.com/store/apps/details?id=com.lannevan.contactnote&referrer=utm_source%3Dfloatnote%26utm_medium%3Dbonus_status_tell_a_friend";
		shareAppWithUrl(activity, appLink); 
	}
	

	public static void shareAdBonusStatusLink(Activity activity) {
		
		String appLink = "https://play.google.com/store/apps/details?id=com.lannevan.contactnote&referrer=utm_source%3Dfloatnote%26utm_medium%3Dad_bonus_status_tell_a_friend";
		shareAppWithUrl(activity, appLink); 
	}


	public static void shareCouponCode(Activity activity, String couponsCode) {

		// The coupon code is appended as is after the encoded utm_term key.
		String appLink = "https://play.google.com/store/apps/details?id=com.lannevan.contactnote&referrer=utm_source%3Dfloatnote%26utm_medium%3Dcoupon_share_action%26utm_term%3D" + couponsCode;
		shareAppWithUrl(activity, appLink); 
	}


	public static void shareCouponWithFriend(Activity activity, String couponsCode) {

		String appLink = "https://play.google.com/store/apps/details?id=com.lannevan.contactnote&referrer=utm_source%3Dfloatnote%26utm_medium%3Dcoupon_tell_a_friend%26utm_term%3D" + couponsCode;
		shareAppWithUrl(activity, appLink); 
	}


	/*
	 * SHARE BONUS CODE
	 */	
	public static void shareBonusNote(Activity activity, String code) {

		// A null activity shares nothing, since both the strings and the chooser come from it.
		if (activity != null) {
			
			String appName = activity.getString(R.string.app_name);
			String emailSubject = MessageFormat.format(activity.getString(R.string.store_bonuses_userCode_send_dialogSubjectFormat), appName);
			
			String shareUrl = "https://play.google.com/store/apps/details?id=com.lannevan.contactnote&referrer=utm_source%3Dfloatnote%26utm_medium%3Dshare_bonus_note";
			String emailBody = MessageFormat.format(activity.getString(R.string.store_bonuses_userCode_send_dialogContentFormat), code, shareUrl);
			
			sendShareIntent(activity, emailSubject, emailBody);
		}
	}

	
	/*
	 * SHARE NOTE
	 */	
	public static void shareNote(Activity activity, String noteText, String phoneNumber) {
		
		String appLink = "https://play.google.com/store/apps/details?id=com.lannevan.contactnote&referrer=utm_source%3Dfloatnote%26utm_medium%3Dshare_note";
		String textContent = MessageFormat.format(MainApplication.getInstance().getString(R.string.shareNote_shareNoteFormat), noteText, appLink);
		
		// Here the phone number fills the subject slot, and the text is formatted from the
		// application context rather than from the activity.
		sendShareIntent(activity, phoneNumber, textContent);
	}

	
	/*
	 * SHARE IMPLEMENTATION
	 */
	private static void shareAppWithUrl(Activity activity, String appLink) {

		if (activity != null) {
			
			String appName = activity.getString(R.string.app_name);
			// MessageFormat treats single quotes in the resource text as quoting, so an apostrophe
			// there must be doubled to appear; {0} is the app name and {1} the link.
			String emailSubject = MessageFormat.format(activity.getString(R.string.shareApp_textSubjectFormat), appName);
			String emailBody = MessageFormat.format(activity.getString(R.string.shareApp_textContentFormat), appName, appLink);
			
			sendShareIntent(activity, emailSubject, emailBody);
		}
	}


	private static void sendShareIntent(Activity activity, String emailSubject, String emailBody) {

		final Intent shareAppIntent = new Intent(Intent.ACTION_SEND);

		shareAppIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
		shareAppIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		shareAppIntent.setType("text/plain");
		
		// The chooser asks the user to pick the target app each time; its title comes from a
		// string resource.
		activity.startActivity(Intent.createChooser(shareAppIntent, activity.getString(R.string.shareApp_dialogTitle)));
	}
}
