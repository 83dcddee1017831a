/*
 * Deletes the note for a contact lookup key or phone number on the IntentService worker thread. If
 * the request came from a notification, that notification is dismissed first. After a deletion, a
 * local broadcast asks NotesLoaderReceiver to reload, so that loaded note lists drop the note.
 */
package com.lannevan.contactnote.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.database.loader.NotesLoaderReceiver;

public class DeleteNoteService extends IntentService {

  public DeleteNoteService() {
    super(DeleteNoteService.class.getSimpleName());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // -1 is the fallback when no notification id was passed, and in that case nothing is
    // cancelled.
    int notificationId = intent.getIntExtra("com.lannevan.contactnote.EXTRA_NOTIFICATION_ID", -1);
    if (notificationId != -1) {
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(notificationId);
    }

    String contactLookupKey = intent.getStringExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY");
    String phoneNumber = intent.getStringExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER");
    // Either key alone is enough to build a Note. With both empty there is nothing to look up,
    // although the notification has already been dismissed.
    if (TextUtils.isEmpty(contactLookupKey) && TextUtils.isEmpty(phoneNumber)) {
      return;
    }

    Note noteData = new Note(contactLookupKey, phoneNumber);
    // Only a note that has text is deleted, and only then is the refresh broadcast sent.
    if (noteData.hasNoteText()) {
      noteData.delete();

      // Ask the notes loader to reload its data
      Intent refreshNote = new Intent(this, NotesLoaderReceiver.class);
      refreshNote.setAction(NotesLoaderReceiver.REFRESH_ACTION_NOTES_LOADER);
      LocalBroadcastManager.getInstance(this).sendBroadcast(refreshNote);
    }

  }

}
