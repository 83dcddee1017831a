/*
 * Shared by the call tests, these helpers play the system's part. They send phone-state
 * broadcasts, start the service the app requested or redeliver to a running one, and read the
 * overlay windows through Robolectric's window manager shadow. Each service helper consumes one
 * request from the app's start queue in order and fails if it names another class. Work posted to
 * the main looper runs only when a helper idles it. Notes and settings are written straight to the
 * app's storage and default preferences, bypassing the screens.
 */
package com.lannevan.contactnote.calls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.lannevan.contactnote.TestApp;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.theme.CardTheme;
import com.lannevan.contactnote.ui.editnote.SettingKey;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The device side of a call: phone-state broadcasts, the services the system starts, the overlay windows. */
final class Phone {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the system's PHONE_STATE broadcast and lets the main looper deliver it. */
    static void state(String state, String number) {
        // The incoming-number extra is added even when it is null, as the idle-state calls pass.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling delivers the broadcast and runs what the receiver posts. A service the receiver
        // starts stays queued for startNext or deliverNext.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service the app asked for last, as the system would; fails if it asked for another. */
    static <T extends Service> ServiceController<T> startNext(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Comparing class names, with null for an empty queue, makes a missing or wrong request
        // fail with both names in the message.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // Start id 1 marks the first command, and deliverNext uses 2 for later ones.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Hands the app's next service intent to the running service, as the system would. */
    static <T extends Service> void deliverNext(ServiceController<T> running) {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(running.get().getClass().getName(), intent == null ? null : intent.getComponent().getClassName());
        // withIntent swaps the controller's intent, so startCommand hands the new one to the same
        // instance.
        running.withIntent(intent).startCommand(0, 2);
    }

    /** Runs an IntentService from its start intent until its worker has stopped it. */
    static void runIntentService(Class<? extends Service> type) {
        Service service = startNext(type).get();
        // An IntentService does its work on its own thread, so the helper polls until that work
        // has called stopSelf.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds with the message "timed out".
        TestApp.waitUntil(10_000, "timed out", condition);
    }

    /** Saves a note as the edit screen stores it. */
    static void saveNote(String lookupKey, String number, String text, CardTheme theme) {
        Note note = new Note(lookupKey, number);
        note.setNoteText(text);
        note.setTheme(theme);
        note.updateOrInsert();
    }

    static void setting(SettingKey key, String value) {
        // commit writes synchronously, so the value is stored before the next step reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key.getKey(), value).commit();
    }

    static WindowManager windowManager() {
        return (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
    }

    /** The overlay windows the app has added and not removed. */
    static List<View> windows() {
        // Lists only views added through this window manager and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager())).getViews();
    }

    /** The floating note's window, or null when none is shown. */
    static View floatingNote() {
        for (View view : windows()) {
            // The window is picked by the note text view inside it, so other overlay windows are
            // skipped.
            if (view.findViewById(R.id.floatingNotes_noteTV) != null) {
                return view;
            }
        }
        return null;
    }

    static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    static void idleFor(long millis) {
        // Runs every task due within the given time while advancing the clock by that amount, so 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
