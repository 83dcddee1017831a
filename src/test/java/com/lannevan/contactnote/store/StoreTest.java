/*
 * Holds the helpers the store and bonus tests share, and one test of how the store opens. launch
 * inserts notes, starts MainActivity and waits for its background tasks; the other helpers read
 * analytics hits, the last share, the store pager and its tabs. The test opens the store from its
 * menu item, the bonuses menu item, the upgrade card at the note limit and the note-limit dialog,
 * and checks which tab each opens and which screen name each tab reports.
 */
package com.lannevan.contactnote.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lannevan.contactnote.TestApp;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    static final String STORE = "com.lannevan.contactnote.FRAGMENT_ID_STORE";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set by each launch and read by other test classes to pause and resume the activity; only the
     * latest launch is held.
     */
    static ActivityController<MainActivity> controller;

    /** Idles the main looper until the AsyncTask pool (notes loader, advertising id) is done, up to 10 s. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // 200 rounds of 50 ms, about 10 s; the pool is done only when no task runs and none is
        // queued, and the last idle runs the results they posted back.
        for (int i = 0; i < 200; i++) {
            idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                break;
            }
            sleep(50);
        }
        idle();
    }

    /** Real time passing: the app reads the wall clock (System.currentTimeMillis). */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    static MainActivity launch(int notes) {
        for (int i = 0; i < notes; i++) {
            // Example: launch(10) inserts +1555000100 to +1555000109; the notes are written before
            // the activity starts, so its loader finds them without a refresh broadcast.
            Note note = new Note(null, "+1555000" + (100 + i));
            note.setNoteText("note " + i);
            note.insert();
        }
        controller = Robolectric.buildActivity(MainActivity.class, TestApp.launcher()).setup();
        settle();
        return controller.get();
    }

    static List<Map<String, String>> hits() {
        // Hits recorded by the test build's analytics tracker; the helpers below treat the last
        // one as the latest.
        return GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).newTracker("UA-00000000-0").getSentHits();
    }

    /** The text of the share the app started last. */
    static String sharedText(MainActivity activity) {
        // Consumes the next started activity, which must be a chooser; the share text sits on the
        // intent it wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String lastEvent() {
        List<Map<String, String>> hits = hits();
        // Fails when nothing was sent; a missing label reads as null.
        Map<String, String> hit = hits.get(hits.size() - 1);
        return hit.get("&ea") + " / " + hit.get("&el");
    }

    static String lastScreen() {
        String screen = null;
        for (Map<String, String> hit : hits()) {
            // Keeps the screen name of the last screenview hit, or null if none was sent.
            if ("screenview".equals(hit.get("&t"))) {
                screen = hit.get("&cd");
            }
        }
        return screen;
    }

    static ViewPager storePager(MainActivity activity) {
        assertNotNull(activity.getFragmentManager().findFragmentByTag(STORE));
        return (ViewPager) activity.findViewById(R.id.store_pager);
    }

    static void clickTab(MainActivity activity, int position) {
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.store_tabs);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void storeOpensFromMenuCardAndDialogAndTracksEachTab() {
        MainActivity activity = launch(10);

        shadowOf(activity).clickMenuItem(R.id.action_store);
        idle();
        assertEquals(0, storePager(activity).getCurrentItem());
        assertEquals("store", lastScreen());
        clickTab(activity, 2);
        assertEquals(2, storePager(activity).getCurrentItem());
        assertEquals("bonuses - ads", lastScreen());
        clickTab(activity, 1);
        assertEquals("bonuses - free", lastScreen());
        activity.onBackPressed();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(STORE));

        shadowOf(activity).clickMenuItem(R.id.action_bonuses);
        idle();
        // The bonuses menu item opens the store on tab 1, the free bonuses.
        assertEquals(1, storePager(activity).getCurrentItem());
        assertEquals("bonuses - free", lastScreen());
        activity.onBackPressed();
        idle();

        // 10 of 10 notes: the upgrade card shows
        View card = (View) activity.findViewById(R.id.upgradeCard_visibleLayout).getParent();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgradeCard_visibleLayout).getVisibility());
        card.performClick();
        idle();
        assertEquals(0, storePager(activity).getCurrentItem());
        activity.onBackPressed();
        idle();

        // adding an 11th note from contacts shows the note limit dialog instead of the picker
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.notes_materialDesignMenuView);
        // The first child of the add-note menu is the from-contacts item.
        menu.getChildAt(0).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's positive button leads to the store's first tab.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, storePager(activity).getCurrentItem());
    }
}
