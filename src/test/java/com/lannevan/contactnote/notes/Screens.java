/*
 * Shared helpers for the notes tests: start MainActivity from the launcher intent with its
 * first-start intro discarded, write and clear notes through the app's Note class, and read the
 * list, text fields and fragment back stack. Every read of the list goes through shownNotes,
 * because notes reach the list from a loader that runs off the main thread and only lands once the
 * main looper is idled.
 */
package com.lannevan.contactnote.notes;

import static com.lannevan.contactnote.TestApp.launcher;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.*;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.database.loader.*;
import com.lannevan.contactnote.ui.activities.MainActivity;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import java.util.*;

/** Starts MainActivity as Android would, reads its screens, and waits for its notes loader. */
final class Screens {
    /**
     * Back-stack entry names and fragment tags, compared by topEntry and by findFragmentByTag.
     */
    static final String NOTES = "com.lannevan.contactnote.FRAGMENT_ID_NOTES";
    static final String EDIT = "com.lannevan.contactnote.FRAGMENT_ID_EDIT_NOTE";
    static final String STORE = "com.lannevan.contactnote.FRAGMENT_ID_STORE";

    static ActivityController<MainActivity> start(Intent intent) {
        // setup runs create, start, post-create, resume and visible in turn; idle then runs what
        // the activity posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        shadowOf(controller.get()).clearNextStartedActivities(); // the first start's intro: IntroTest
        return controller;
    }

    static MainActivity main() {
        return start(launcher()).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notes the list shows, once (within 10 s) it shows count of them. */
    static List<Note> shownNotes(Activity activity, int count) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<Note> notes = new ArrayList<>();
        // Polls up to 200 times with 50 ms sleeps, 10 s in all: the sleep gives the loader's
        // thread time to run and idle delivers its result; items that are not a Note, such as the
        // header cards, are skipped.
        for (int wait = 0; wait < 200; wait++) {
            notes.clear();
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof Note) {
                    notes.add((Note) list.getItemAtPosition(i));
                }
            }
            if (notes.size() == count) {
                return notes;
            }
            Thread.sleep(50);
            idle();
        }
        throw new AssertionError("the list shows " + notes.size() + " notes, not " + count);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String topEntry(Activity activity) {
        // The top screen is the last entry, so this needs a non-empty back stack.
        int count = activity.getFragmentManager().getBackStackEntryCount();
        return activity.getFragmentManager().getBackStackEntryAt(count - 1).getName();
    }

    /**
     * Saves a note, later than the one before (notes are stamped with the wall clock), and tells
     * the notes loader by its refresh broadcast, as a write from outside the list does.
     */
    static void saveNote(String lookupKey, String phone, String text) throws InterruptedException {
        // Two saves in the same millisecond would share a stamp and leave newest-first order
        // undecided.
        Thread.sleep(5);
        Note note = new Note(lookupKey, phone);
        note.setNoteText(text);
        note.updateOrInsert();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(NotesLoaderReceiver.REFRESH_ACTION_NOTES_LOADER));
    }

    static void saveNotes(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // Example: saveNotes(7) writes phones 5550000 to 5550006, so later saves in a test use
            // 5550007 and up to keep phones apart.
            saveNote(null, "555000" + i, "note " + i);
        }
    }

    /** The tests of one class share the app's database: each starts without notes. */
    static void clearNotes() {
        for (Note note : Note.loadAll(false)) {
            note.delete();
        }
    }

    /** Opens the add-note menu and taps the item with this label. */
    static void addNoteFrom(Activity activity, String label) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.notes_materialDesignMenuView);
        // The menu's last child opens it; the children before it are the items, each with its
        // label in materialDesignMenu_textTV.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        for (int i = 0; i < menu.getChildCount() - 1; i++) {
            // contentEquals compares the label with the view's CharSequence text without turning
            // it into a String first.
            if (label.contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.materialDesignMenu_textTV)).getText())) {
                assertTrue(menu.getChildAt(i).performClick());
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }
}
