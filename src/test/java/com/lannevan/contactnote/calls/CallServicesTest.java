/*
 * Tests two services end to end under Robolectric. The first shows that choosing upgrade during an
 * off-hook call waits for the phone to go idle before opening the store. The second shows that the
 * delete-note intent removes a note by lookup key or by number. Each step goes through the Phone
 * helpers, which send broadcasts, start the service the app asked for last and run the main
 * looper. Every effect therefore has to be idled through before it is asserted. launchApp clears
 * the activities started during launch, so later getNextStartedActivity calls see only what the
 * test triggers.
 */
package com.lannevan.contactnote.calls;

import static com.lannevan.contactnote.calls.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.lannevan.contactnote.TestApp;
import com.lannevan.contactnote.DeviceContacts;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.services.DeleteNoteService;
import com.lannevan.contactnote.services.OpenStoreAfterCallService;
import com.lannevan.contactnote.theme.CardTheme;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.ui.dialogs.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallServicesTest {

    /**
     * Launching may itself start activities. Clearing them here means the first
     * getNextStartedActivity below returns only null or the store intent, as asserted.
     */
    private static MainActivity launchApp() {
        MainActivity activity = TestApp.launch();
        shadowOf(app()).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void upgradeDuringACallOpensTheStoreOnceThePhoneIsIdle() {
        TelephonyManager telephony = app().getSystemService(TelephonyManager.class);
        // The call state is set before launch, so the dialog sees an off-hook phone and labels its
        // positive button for an upgrade after the call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        MainActivity activity = launchApp();

        UpgradeDialog.showCharLimit(activity.getFragmentManager(), 100);
        // Idling for zero time runs what is already due, such as the transaction that shows the
        // dialog, so getLatestDialog can find it.
        Phone.idleFor(0);
        Button upgrade = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.upgradeDialog_notes_actionUpgradeAfterCall), upgrade.getText().toString());
        upgrade.performClick();
        Phone.idleFor(0);
        // The activity finishes at once instead of opening the store, leaving the work to
        // OpenStoreAfterCallService.
        assertTrue(activity.isFinishing());

        // startNext fails if the app asked for any other service, so this also checks that the
        // click started exactly this one.
        OpenStoreAfterCallService service = Phone.startNext(OpenStoreAfterCallService.class).get();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Going idle and running the looper lets the service react. It then starts MainActivity
        // with the open-store action and stops itself.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Phone.idleFor(0);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("com.lannevan.contactnote.ACTION_OPEN_STORE", store.getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Building MainActivity from the very intent the service sent checks that the intent leads
        // to the store fragment. waitUntil allows up to ten seconds for it to appear.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, store).setup().get();
        Phone.waitUntil(() -> reopened.getFragmentManager()
                .findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_STORE") != null);
    }

    @Test
    public void deleteNoteIntentDeletesByKeyOrNumberCancelsItsNotificationAndReloadsTheList() {
        // One note is tied to a contact key and the other has only a number, so the two deletions
        // below cover both lookups.
        String key = DeviceContacts.install().addContact("Flo Gee", "+15551230006");
        Phone.saveNote(key, "+15551230006", "Flo's note", CardTheme.WHITE_BOTTOM_GREEN_TOP);
        Phone.saveNote(null, "+15551230007", "Unknown caller", CardTheme.WHITE_BOTTOM_GREEN_TOP);
        ListFragment notes = (ListFragment) launchApp().getFragmentManager()
                .findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_NOTES");
        // The list fills asynchronously. Waiting for two rows makes the later counts of one and
        // zero reflect deletions, not a list still loading.
        Phone.waitUntil(() -> notes.getListAdapter().getCount() == 2);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // A notification posted under id 5 lets the test see that the service cancels the id
        // passed in EXTRA_NOTIFICATION_ID.
        notifications.notify(5, new Notification.Builder(app()).setSmallIcon(R.drawable.app_icon_notification).build());

        // This start carries the lookup key but not the number saved with it.
        app().startService(new Intent(app(), DeleteNoteService.class)
                .putExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY", key)
                .putExtra("com.lannevan.contactnote.EXTRA_NOTIFICATION_ID", 5));
        Phone.runIntentService(DeleteNoteService.class);
        assertNull(shadowOf(notifications).getNotification(5));
        // A fresh Note built with the same key and number has no id, which shows the row is gone
        // from storage.
        assertFalse(new Note(key, "+15551230006").hasId());
        Phone.waitUntil(() -> notes.getListAdapter().getCount() == 1);

        // This start carries only the number and no notification id, matching the note saved with
        // a null key.
        app().startService(new Intent(app(), DeleteNoteService.class)
                .putExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER", "+15551230007"));
        Phone.runIntentService(DeleteNoteService.class);
        Phone.waitUntil(() -> notes.getListAdapter().getCount() == 0);
    }
}
