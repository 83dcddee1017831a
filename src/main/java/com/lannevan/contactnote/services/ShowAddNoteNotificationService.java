/*
 * Posts a notification that prompts the user to add a note for a contact or phone number. A caller
 * starts the service with the lookup key and number as extras. onStartCommand checks them and, if
 * either is present, schedules AddNoteTask two seconds later on the application handler; otherwise
 * it stops at once. AddNoteTask then calls showNotification, which builds the notification with
 * the contact's name and photo when the lookup finds a contact, and then stops the service.
 */
package com.lannevan.contactnote.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.ContactLookup;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.util.ContactPhotos;
import com.lannevan.contactnote.util.Logger;

import java.text.MessageFormat;

public class ShowAddNoteNotificationService extends Service {

    /**
     * Both extras are added even when null; onStartCommand decides whether there is anything to
     * show.
     */
    public static void start(Context context, String lookupKey, String phoneNumber) {
        Intent intent = new Intent(context, ShowAddNoteNotificationService.class);
        intent.putExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY", lookupKey);
        intent.putExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER", phoneNumber);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // The system restarted the service after its process was killed: nothing to show.
            stopSelf();
            return START_NOT_STICKY;
        }
        String lookupKey = intent.getStringExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY");
        String phoneNumber = intent.getStringExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER");
        // Either value alone is enough: a number with no matching contact still gets a prompt
        // titled with the number.
        if (!TextUtils.isEmpty(lookupKey) || !TextUtils.isEmpty(phoneNumber)) {
            // Show the notification after a short delay.
            MainApplication.getHandler().postDelayed(new AddNoteTask(this, lookupKey, phoneNumber), 2000);
        } else {
            stopSelf();
        }

        // The inherited result is the base Service start mode, under which a killed process may be
        // restarted with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }


    final void showNotification(String lookupKey, String phoneNumber) {
        if (Logger.isLoggable(2)) {
            Logger.logCalledDefault();
        }
        ContactLookup contactLookup = new ContactLookup(lookupKey, phoneNumber);
        // Falls back to the raw phone number when no contact matches, so unknown callers are shown
        // by number.
        String displayName = contactLookup != null && contactLookup.hasContact()
                ? contactLookup.getDisplayName() : phoneNumber;
        // MessageFormat puts displayName into the placeholders of each resource pattern, and it
        // treats single quotes in those patterns as escapes.
        String title = MessageFormat.format(
                getString(R.string.noteNotification_addNote_titleFormat), displayName);
        String content = getString(R.string.noteNotification_addNote_content);
        String ticker = MessageFormat.format(
                getString(R.string.noteNotification_addNote_tickerFormat), displayName);
        Bitmap largeIcon = ContactPhotos.loadContactPhoto(contactLookup.getContactId(), null);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setSmallIcon(R.drawable.placeholder_contact)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.app_icon_notification)
                .setAutoCancel(true);
        Intent launchIntent = new Intent(this, MainActivity.class);
        launchIntent.setAction("com.lannevan.contactnote.ACTION_EDIT_NOTE");
        launchIntent.putExtra("com.lannevan.contactnote.EXTRA_NOTIFICATION_ID", 0);
        launchIntent.putExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY", lookupKey);
        launchIntent.putExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER", phoneNumber);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed ID 0, each new prompt replaces the previous one instead of stacking.
        notificationManager.notify(0, notification);
    }
}
