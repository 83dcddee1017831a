/*
 * Decides what to show for an incoming call number. On the IntentService worker thread it looks up
 * the contact lookup key in the contacts provider, then reads a setting to choose between showing
 * the floating note, posting an add-note notification, or doing nothing. startForNumber filters
 * out empty numbers, "0" and the voicemail number before starting the service.
 */
package com.lannevan.contactnote.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.ui.editnote.SettingKey;
import com.lannevan.contactnote.ui.editnote.SettingsFragment;
import com.lannevan.contactnote.util.Logger;

public class ProcessCallService extends IntentService {

  public ProcessCallService() {
    super(ProcessCallService.class.getSimpleName());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // A missing intent or a missing number extra is logged and otherwise ignored.
    String phoneNumberToProcess = null;
    if (intent != null) {
      phoneNumberToProcess = intent.getStringExtra("extraPhoneNumber");
    }

    if (!TextUtils.isEmpty(phoneNumberToProcess)) {
      if (Logger.isLoggable(Log.VERBOSE)) {
        Logger.logDebug("processing:" + phoneNumberToProcess);
      }
      handleCallForNumber(phoneNumberToProcess);
    } else {
      if (Logger.isLoggable(Log.VERBOSE)) {
        // This error is only written when verbose logging is enabled.
        Logger.logWithLevel(Log.ERROR, "got invalid intent");
      }
    }
  }

  @Override
  public void onDestroy() {
    Logger.logCalled(Log.VERBOSE);
    super.onDestroy();
  }

  /**
   * Static so the broadcast receiver can screen the number before any service is started.
   */
  public static void startForNumber(Context context, String phoneNumber) {
    Logger.logCalled(Log.VERBOSE);

    if (!isValidNumber(context, phoneNumber)) {
      Logger.logMessage("invalid number. do nothing", Log.VERBOSE);
      return;
    }

    Intent intent = new Intent(context, ProcessCallService.class);
    intent.putExtra("extraPhoneNumber", phoneNumber);
    context.startService(intent);
  }

  private static boolean isValidNumber(Context context, String phoneNumber) {
    boolean isValid;
    // An empty number and the literal "0" are rejected.
    if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("0")) {
      isValid = false;
    } else {
      TelephonyManager tManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      if (tManager != null) {
        String voiceMailNumber = tManager.getVoiceMailNumber();
        // The comparison is an exact string match, so a voicemail number written in another format
        // still passes.
        if (voiceMailNumber != null && voiceMailNumber.equals(phoneNumber)) {
          isValid = false;
        } else {
          isValid = true;
        }
      } else {
        // Without a telephony service the voicemail check is skipped and the number is accepted.
        isValid = true;
      }
    }

    Logger.logMessage("isValid:" + isValid, Log.VERBOSE);
    return isValid;
  }

  private void handleCallForNumber(String phoneNumber) {
    if (Logger.isLoggable(Log.VERBOSE)) {
      Logger.logDebug("check if a note exists for " + phoneNumber);
    }

    // The number is URI-encoded so characters such as '#' are not read as URI syntax.
    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
    String lookupKey = null;
    Cursor cursor = getContentResolver().query(uri,
        new String[] { PhoneLookup.LOOKUP_KEY }, null, null, null);
    if (cursor != null) {
      // Only the first matching contact is used. With no match, lookupKey stays null and the Note
      // falls back on the phone number.
      if (cursor.moveToNext()) {
        try {
          // getColumnIndexOrThrow throws if the column is missing; that case is swallowed and
          // lookupKey stays null.
          lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.LOOKUP_KEY));
        } catch (IllegalArgumentException e) {
          // 何もしない
        }
      }
      // The cursor is closed whether or not a row was found.
      cursor.close();
    }

    int defaultHandleNoteSetValue = getResources().getInteger(R.integer.default_pref_handleNoNoteSet);
    String handleNoteSetValue = SettingsFragment.getPreferenceValue(
        SettingKey.FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET,
        String.valueOf(defaultHandleNoteSetValue));
    // 0: always show, 1: show if a note exists else notify, 2: show only if a note exists
    switch (Integer.valueOf(handleNoteSetValue)) {
      case 0:
        showFloatingNote(lookupKey, phoneNumber);
        break;
      case 1:
        // A Note that has an id is treated as an existing saved note.
        if (new Note(lookupKey, phoneNumber).hasId()) {
          showFloatingNote(lookupKey, phoneNumber);
        } else {
          ShowAddNoteNotificationService.start(this, lookupKey, phoneNumber);
        }
        break;
      case 2:
        if (new Note(lookupKey, phoneNumber).hasId()) {
          showFloatingNote(lookupKey, phoneNumber);
        }
        break;
    }
  }

  /**
   * Hands both keys to FloatingNotesService, which shows or refreshes the overlay.
   */
  private void showFloatingNote(String lookupKey, String phoneNumber) {
    FloatingNotesService.showForCall(this, lookupKey, phoneNumber);
  }
}
