/*
 * Checks that launching from the launcher intent shows the notes fragment, and that the fragment's
 * toolbar is the activity's support action bar.
 */
package com.lannevan.contactnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.ui.editnote.NotesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherIntentShowsNotesWithToolbarAsActionBar() {
        Intent launch = TestApp.launcher();
        assertNotNull(launch);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The fragment is found by the tag the activity uses when adding it.
        Fragment notes = activity.getFragmentManager().findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_NOTES");
        assertTrue(notes instanceof NotesFragment);
        assertTrue(notes.isVisible());
        Toolbar toolbar = ((NotesFragment) notes).getToolbar();
        // A title set through the support action bar can be read back from the fragment's toolbar
        // only if that toolbar was installed as the action bar.
        activity.getSupportActionBar().setTitle("Notes");
        assertEquals("Notes", toolbar.getTitle());
    }
}
