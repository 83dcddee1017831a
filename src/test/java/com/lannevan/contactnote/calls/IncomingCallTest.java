/*
 * Follows an incoming call from the PHONE_STATE broadcast to what the user sees, with setting
 * FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET choosing the outcome. A number with a saved note gets a floating
 * note. A known contact without a note gets an add-note float or a delayed notification. Setting
 * 2, or an empty, zero or voicemail number, gets nothing. FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE
 * decides what happens to the note when the call ends. Each ring pairs Phone.state with
 * runIntentService, then starts the service that ProcessCallService asked for, as the system
 * would. setUp installs fake contacts and sets the voicemail number the filter compares against.
 */
package com.lannevan.contactnote.calls;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static com.lannevan.contactnote.calls.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.lannevan.contactnote.DeviceContacts;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.services.FloatingNotesService;
import com.lannevan.contactnote.services.ProcessCallService;
import com.lannevan.contactnote.services.ShowAddNoteNotificationService;
import com.lannevan.contactnote.theme.CardTheme;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.ui.editnote.SettingKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class IncomingCallTest {
    /**
     * Set as the device's voicemail number before each test. A ring from it must start no service.
     */
    private static final String VOICEMAIL = "+15550009999";
    private DeviceContacts contacts;

    @Before
    public void device() {
        contacts = DeviceContacts.install();
        shadowOf(app().getSystemService(TelephonyManager.class)).setVoiceMailNumber(VOICEMAIL);
    }

    /** A ringing number with a saved note: ProcessCallService hands it to the floating note. */
    private ServiceController<FloatingNotesService> ringWithNote(String name, String number, CardTheme theme) {
        String key = contacts.addContact(name, number);
        Phone.saveNote(key, number, "Owes me lunch", theme);
        Phone.state(EXTRA_STATE_RINGING, number);
        Phone.runIntentService(ProcessCallService.class);
        // Returns the started controller, so tests can send later intents to the same instance and
        // check whether it stopped.
        return Phone.startNext(FloatingNotesService.class);
    }

    @Test
    public void ringingNumberWithNoteFloatsItInItsThemeAtTheEdge() {
        ServiceController<FloatingNotesService> service =
                ringWithNote("Ann Lee", "+15551230001", CardTheme.GREY_BOTTOM_RED_TOP);

        View note = Phone.floatingNote();
        TextView name = note.findViewById(R.id.floatingNotes_contactNameTV);
        TextView text = note.findViewById(R.id.floatingNotes_noteTV);
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals("Owes me lunch", text.getText().toString());
        // Both texts are white for this theme, and the header's fill is compared to the exact
        // colour value expected for it.
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        GradientDrawable header = (GradientDrawable) note.findViewById(R.id.floatingNotes_headerLayout).getBackground();
        assertEquals(0xffd82d2d, header.getColor().getDefaultColor());
        // With no saved position, the window starts at x 0, the screen's left edge.
        assertEquals(0, Phone.params(note).x);
        // The service runs in the foreground under a notification titled
        // floatingNotes_notification_title.
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app().getString(R.string.floatingNotes_notification_title),
                foreground.extras.getString(Notification.EXTRA_TITLE));

        // a call with neither key nor number stops the service: the note and close area go with it
        service.withIntent(new Intent(app(), FloatingNotesService.class)
                .setAction("com.lannevan.contactnote.ACTION_NEW_CALL")).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // destroy runs onDestroy, after which no overlay window may remain.
        service.destroy();
        assertTrue(Phone.windows().isEmpty());
    }

    @Test
    public void numberWithoutNoteGetsTheAddNoteFloatOrNotificationPerSetting() throws Exception {
        String key = contacts.addContact("Bo Ray", "+15551230002");
        // A real 8 by 8 PNG on disk gives the contact a photo that the notification can read.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // addPhoto returns the descriptors handed out for each read of the photo, so the test can
        // later check that every one was closed.
        List<ParcelFileDescriptor> photoReads = contacts.addPhoto(key, photo);

        // Setting 0 shows the add-note float for a contact without a note.
        Phone.setting(SettingKey.FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET, "0");
        Phone.state(EXTRA_STATE_RINGING, "+15551230002");
        Phone.runIntentService(ProcessCallService.class);
        Phone.startNext(FloatingNotesService.class);
        TextView text = Phone.floatingNote().findViewById(R.id.floatingNotes_noteTV);
        assertEquals(app().getString(R.string.floatingNotes_action_addNote), text.getText().toString());

        // Setting 1 replaces the float with a notification from ShowAddNoteNotificationService.
        Phone.setting(SettingKey.FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET, "1");
        Phone.state(EXTRA_STATE_RINGING, "+15551230002");
        Phone.runIntentService(ProcessCallService.class);
        Phone.startNext(ShowAddNoteNotificationService.class);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // The notification appears between 1900 and 2100 ms after the service starts: it is absent
        // at 1900 ms and present 200 ms later, under id 0.
        Phone.idleFor(1900);
        assertNull(shadowOf(notifications).getNotification(0));
        Phone.idleFor(200);
        Notification added = shadowOf(notifications).getNotification(0);
        assertEquals("Add a note for Bo Ray", added.extras.getString(Notification.EXTRA_TITLE));
        // the contact's photo, read for the notification's icon, is not held open
        assertFalse(photoReads.isEmpty());
        for (ParcelFileDescriptor read : photoReads) {
            assertFalse(read.getFileDescriptor().valid());
        }

        // Sending the content intent starts MainActivity, and the captured intent is used to build
        // it.
        added.contentIntent.send();
        Intent open = shadowOf(app()).getNextStartedActivity();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, open).setup();
        View edit = screen.get().getFragmentManager()
                .findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_EDIT_NOTE").getView();
        assertEquals("Bo Ray", ((TextView) edit.findViewById(R.id.editNote_contactNameTV)).getText().toString());
        // rotated: the restored notes and edit screens, no second edit screen
        screen.recreate();
        assertEquals(2, screen.get().getFragmentManager().getBackStackEntryCount());

        // restarted by the system after its process was killed, with no intent: it stops
        ShowAddNoteNotificationService restarted =
                Robolectric.buildService(ShowAddNoteNotificationService.class).create().get();
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 3);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void settingTwoAndEmptyZeroOrVoicemailNumbersStartNothing() {
        contacts.addContact("Cy Moe", "+15551230003");
        // With setting 2, a contact without a note gets neither a float nor a notification.
        Phone.setting(SettingKey.FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET, "2");
        Phone.state(EXTRA_STATE_RINGING, "+15551230003");
        Phone.runIntentService(ProcessCallService.class);
        // ProcessCallService has run to its stop. Only then is the queue checked for a follow-up
        // service.
        assertNull(shadowOf(app()).getNextStartedService());

        // These numbers are dropped at the broadcast. Only state is called, and not even
        // ProcessCallService may be queued.
        for (String number : new String[] {"", "0", VOICEMAIL}) {
            Phone.state(EXTRA_STATE_RINGING, number);
            // The number is the failure message, naming which value started a service.
            assertNull(number, shadowOf(app()).getNextStartedService());
        }
    }

    @Test
    public void callEndingRunsTheAutoCloseSetting() {
        ServiceController<FloatingNotesService> service =
                ringWithNote("Di Fox", "+15551230004", CardTheme.WHITE_BOTTOM_BLUE_TOP);

        // -1 keeps the note open after the call, and a full minute of idling shows that no timer
        // closes it.
        Phone.setting(SettingKey.FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE, "-1");
        Phone.state(EXTRA_STATE_IDLE, null);
        // The idle broadcast queues FloatingNotesService again. deliverNext hands that intent to
        // the running instance.
        Phone.deliverNext(service);
        Phone.idleFor(60_000);
        assertNotNull(Phone.floatingNote());

        // With 0, the note is gone within 400 ms and the service stops itself.
        Phone.setting(SettingKey.FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE, "0");
        Phone.state(EXTRA_STATE_IDLE, null);
        Phone.deliverNext(service);
        Phone.idleFor(400);
        assertNull(Phone.floatingNote());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertTrue(Phone.windows().isEmpty());

        // A new ring with a 3 second setting starts a fresh service instance, since the previous
        // one was destroyed.
        Phone.setting(SettingKey.FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE, "3");
        Phone.state(EXTRA_STATE_RINGING, "+15551230004");
        Phone.runIntentService(ProcessCallService.class);
        service = Phone.startNext(FloatingNotesService.class);
        Phone.state(EXTRA_STATE_IDLE, null);
        Phone.deliverNext(service);
        // At 2900 of 3000 ms the countdown reads 1. Another 500 ms, past the 3 seconds, and the
        // note is gone.
        Phone.idleFor(2900);
        TextView countdown = Phone.floatingNote().findViewById(R.id.floatingNotes_autoCloseTV);
        assertEquals("1", countdown.getText().toString());
        Phone.idleFor(500);
        assertNull(Phone.floatingNote());
    }
}
