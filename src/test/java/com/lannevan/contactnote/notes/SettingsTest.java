/*
 * Opens settings from the notes screen's menu and taps preferences through the settings list as a
 * user would: the two list preferences show their default entries as summaries, take new choices
 * from their dialogs and report them back through SettingsFragment, and two plain preferences
 * start the intro and show an about dialog with the build's version.
 */
package com.lannevan.contactnote.notes;

import static com.lannevan.contactnote.notes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.*;
import android.widget.*;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ui.activities.*;
import com.lannevan.contactnote.ui.editnote.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Settings, opened from the notes screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static PreferenceFragment open(MainActivity activity) {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        idle();
        // The fragment is looked up by the same tag as its back-stack name; the cast fails if
        // settings is not a PreferenceFragment.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_SETTINGS");
    }

    /** Taps the preference with this key in the settings list; returns it. */
    private static Preference tap(PreferenceFragment settings, SettingKey key) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        Preference preference = settings.findPreference(key.getKey());
        for (int i = 0; i < list.getCount(); i++) {
            // Matched by identity against the adapter's items; a preference the list does not show
            // is returned without any click.
            if (list.getItemAtPosition(i) == preference) {
                list.performItemClick(null, i, 0);
                idle();
            }
        }
        return preference;
    }

    @Test
    public void listSettingsShowChosenEntryAndAreReadByTheCallPath() {
        MainActivity activity = main();
        PreferenceFragment settings = open(activity);
        assertEquals("Show an add-note notification", settings.findPreference("pref_floatNote_ifNoNoteSet").getSummary());
        assertEquals("After 5 seconds", settings.findPreference("pref_floatNote_numSecsToAutoClose").getSummary());

        Preference noNote = tap(settings, SettingKey.FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET);
        // Index 2 of the no-note choices, shown as Show nothing and stored as 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Preference autoClose = tap(settings, SettingKey.FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE);
        // Index 0 of the auto-close choices, shown as Never and stored as -1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("Show nothing", noNote.getSummary());
        assertEquals("Never", autoClose.getSummary());
        // Both values were stored by the dialogs, so the fallbacks passed in are not returned.
        assertEquals("2", SettingsFragment.getPreferenceValue(SettingKey.FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET, "1"));
        assertEquals("-1", SettingsFragment.getPreferenceValue(SettingKey.FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE, "5"));
    }

    @Test
    public void introOpensFtueAndAboutShowsVersion() {
        MainActivity activity = main();
        PreferenceFragment settings = open(activity);
        tap(settings, SettingKey.GENERAL_FTUE);
        // Tapping the intro preference starts FTUEActivity again from settings.
        assertEquals(FTUEActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(settings, SettingKey.GENERAL_ABOUT);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Version 1.0 (build 1)", ((TextView) about.findViewById(R.id.aboutDialog_versionTV)).getText().toString());
    }
}
