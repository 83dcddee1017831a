/*
 * Tests the floating note's touch handling on a 400 by 800 dp screen. Dragging is clamped to the
 * screen, and release snaps the note to the nearer side and saves its position. A drop on the
 * close area dismisses the note, and a tap opens it for editing. Every test starts from
 * ringWithNote, which rings a contact with a saved note, runs ProcessCallService, starts
 * FloatingNotesService and presses 10 px inside the note's window. touch then sends each later
 * event as an offset from that press point and idles 50 ms so the handler's posted work runs
 * before the assertions.
 */
package com.lannevan.contactnote.calls;

import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static com.lannevan.contactnote.calls.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannevan.contactnote.DeviceContacts;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.services.FloatingNotesService;
import com.lannevan.contactnote.services.ProcessCallService;
import com.lannevan.contactnote.theme.CardTheme;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.util.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FloatingNoteTouchTest {
    /**
     * The same number is used for the contact, the note and the ringing call, so the call matches
     * the saved note.
     */
    private static final String NUMBER = "+15551230005";
    /**
     * Kept so a test can check that the floating service stopped itself.
     */
    private ServiceController<FloatingNotesService> service;
    private View note;
    /**
     * The press point in screen pixels. Later events add dx and dy to it, so those are the drag
     * distance.
     */
    private float downX;
    private float downY;

    /**
     * Runs once for the class, before any window is built, so every window in the run keeps its
     * requested size and gravity.
     */
    @BeforeClass
    public static void windowsAtTheirGravityAndSize() {
        // By default Robolectric places every window full-screen at its x/y, so the close area
        // (gravity BOTTOM) would lie at the top of the screen.
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
    }

    @Before
    public void ringWithNote() {
        String key = DeviceContacts.install().addContact("Ed Kim", NUMBER);
        Phone.saveNote(key, NUMBER, "Call back about the car", CardTheme.WHITE_BOTTOM_RED_TOP);
        Phone.state(EXTRA_STATE_RINGING, NUMBER);
        Phone.runIntentService(ProcessCallService.class);
        service = Phone.startNext(FloatingNotesService.class);
        note = Phone.floatingNote();
        // The layout params x and y are the window's screen position, so adding 10 px lands the
        // press just inside its top-left corner.
        downX = Phone.params(note).x + 10;
        downY = Phone.params(note).y + 10;
        touch(MotionEvent.ACTION_DOWN, 0, 0);
    }

    private void touch(int action, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Events go straight to the view, each with the current uptime as both down and event
        // time.
        note.dispatchTouchEvent(MotionEvent.obtain(now, now, action, downX + dx, downY + dy, 0));
        // Running 50 ms of main-looper time lets work posted by the touch handler happen before
        // the next event or assertion.
        Phone.idleFor(50);
    }

    @Test
    public void dragMovesWithinTheScreenSnapsToTheNearerEdgeAndSavesThePosition() {
        WindowManager.LayoutParams params = Phone.params(note);
        DisplayMetrics screen = app().getResources().getDisplayMetrics();
        int startY = params.y;

        // A drag of 2000 px up and to the left overshoots the screen. x clamps to 0, but y stops
        // at Math.round(20 * density) pixels below the top instead of 0.
        touch(MotionEvent.ACTION_MOVE, -2000, -2000);
        assertEquals(0, params.x);
        assertEquals(Math.round(20 * screen.density), params.y);

        // Dragging 2000 px right clamps x to the screen width minus the note's measured width,
        // while the 40 px downward move passes through unchanged.
        touch(MotionEvent.ACTION_MOVE, 2000, 40);
        int rightEdge = screen.widthPixels - note.getMeasuredWidth();
        assertEquals(rightEdge, params.x);
        assertEquals(startY + 40, params.y);

        // During a drag, x follows the finger exactly. Only on ACTION_UP does it snap, and for x
        // 150 the right edge is the nearer side.
        touch(MotionEvent.ACTION_MOVE, 150, 40);
        assertEquals(150, params.x);
        touch(MotionEvent.ACTION_UP, 150, 40);
        assertEquals(rightEdge, params.x);
        assertEquals(startY + 40, params.y);
        // The snapped position, not the mid-drag 150, is what reaches the global preferences. A
        // default of -1 would show that no value was written.
        SharedPrefs prefs = SharedPrefs.getInstance();
        assertEquals(rightEdge, prefs.getInt(SharedPrefs.PREFS_NAME_GLOBAL,
                "com.lannevan.contactnote.services.PREF_LAST_FLOATING_NOTES_X", -1));
        assertEquals(startY + 40, prefs.getInt(SharedPrefs.PREFS_NAME_GLOBAL,
                "com.lannevan.contactnote.services.PREF_LAST_FLOATING_NOTES_Y", -1));
        // Unlike a tap or a drop on the close area, a plain drag leaves the window shown.
        assertTrue(Phone.floatingNote() != null);
    }

    @Test
    public void dropOnTheCloseAreaDismissesTheNote() {
        // A drag of 2000 px down clamps the note to the bottom, where the close area sits once
        // windows keep their requested gravity.
        touch(MotionEvent.ACTION_MOVE, 0, 2000);
        touch(MotionEvent.ACTION_UP, 0, 2000);
        // The extra 500 ms lets any delayed removal run before the window list is checked.
        Phone.idleFor(500);
        assertNull(Phone.floatingNote());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void tapOpensTheNoteAndRemovesTheWindow() {
        // A 2 px move between down and up still counts as a tap, not a drag.
        touch(MotionEvent.ACTION_UP, 2, 2);
        assertNull(Phone.floatingNote());
        // The tap starts MainActivity. Building it from that intent checks that it opens the edit
        // screen filled with the contact's name and saved text.
        Intent open = shadowOf(app()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        View edit = activity.getFragmentManager()
                .findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_EDIT_NOTE").getView();
        assertEquals("Ed Kim", ((TextView) edit.findViewById(R.id.editNote_contactNameTV)).getText().toString());
        assertEquals("Call back about the car",
                ((TextView) edit.findViewById(R.id.editNote_noteET)).getText().toString());
    }
}
