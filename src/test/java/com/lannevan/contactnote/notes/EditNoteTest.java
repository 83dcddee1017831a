/*
 * Covers the note flows in MainActivity. These are choosing a contact or a call-log entry, the
 * ACTION_EDIT_NOTE and ACTION_OPEN_STORE intents, and the note and character limits that show the
 * upgrade dialog instead. They also include the edit screen's save, discard, call and share
 * actions. Each test installs fake device contacts and clears saved notes, then starts the
 * activity and reads which fragment tops the back stack. Whether a note still exists is checked by
 * building a Note with the same key and number and asking hasId.
 */
package com.lannevan.contactnote.notes;

import static com.lannevan.contactnote.TestApp.launcher;
import static com.lannevan.contactnote.notes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.*;
import com.lannevan.contactnote.*;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.theme.CardTheme;
import com.lannevan.contactnote.ui.activities.MainActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.time.Duration;

/** Adding a note (contacts, call log, ACTION_EDIT_NOTE; the note limit), the edit screen; the store intent. */
@RunWith(RobolectricTestRunner.class)
public class EditNoteTest {
    private DeviceContacts contacts;

    @Before
    public void setUp() {
        contacts = DeviceContacts.install();
        clearNotes();
    }

    @Test
    public void contactPickerResultOpensEditScreenForThatContact() {
        // The picker's result carries the URI DeviceContacts gives for Ann's phone row.
        String ann = contacts.addContact("Ann Lee", "5550001");
        MainActivity activity = main();
        addNoteFrom(activity, "From contacts");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker asks for phone entries, not whole contacts.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contacts.pickedPhone(ann)));
        // Idling 150 ms runs what the result handler posted before the top entry is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(EDIT, topEntry(activity));
        assertEquals("Ann Lee", text(activity, R.id.editNote_contactNameTV));
    }

    @Test
    public void callLogRowOpensEditScreenForThatCaller() {
        contacts.addContact("Bob Ray", "5550002");
        // The call times 1000 and 2000 order the calls, and the later one has no cached name.
        contacts.addCall("5550002", "Bob Ray", 1000);
        contacts.addCall("5559999", null, 2000);
        MainActivity activity = main();
        addNoteFrom(activity, "From call log");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Both calls are listed, including the number with no contact.
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(1); // newest first: Bob's call is the second row
        idle();
        assertEquals(EDIT, topEntry(activity));
        assertEquals("Bob Ray", text(activity, R.id.editNote_contactNameTV));
    }

    @Test
    public void atNoteLimitAddingShowsUpgradeDialogInstead() throws Exception {
        // Ten saved notes reach the limit, so both ways of adding show the dialog instead of the
        // picker or call list.
        saveNotes(10);
        MainActivity activity = main();
        addNoteFrom(activity, "From contacts");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNoteLimitDialog();
        ShadowDialog.getLatestDialog().dismiss();

        addNoteFrom(activity, "From call log");
        assertNoteLimitDialog();
        // The dialog shows over the notes screen without changing the back stack.
        assertEquals(NOTES, topEntry(activity));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, topEntry(activity)); // "get more"
    }

    @Test
    public void editNoteIntentOpensExistingNoteAndNewOneBelowLimit() throws Exception {
        // With a null key, the edit screen shows the number where a contact name would go.
        MainActivity activity = edit(null, "5551234");
        assertEquals(EDIT, topEntry(activity));
        assertEquals("5551234", text(activity, R.id.editNote_contactNameTV));

        saveNotes(10);
        ActivityController<MainActivity> running = start(launcher());
        // newIntent delivers to the already running activity, as a second ACTION_EDIT_NOTE would.
        // The assert expects 5550003 to hold "note 3" from saveNotes.
        running.newIntent(editNote(null, "5550003")); // an existing note, at the limit
        idle();
        assertEquals("note 3", text(running.get(), R.id.editNote_noteET));

        // 5551234 has no note among the ten, so opening it at the limit leaves the notes screen on
        // top and shows the limit dialog.
        assertEquals(NOTES, topEntry(edit(null, "5551234"))); // a new one, at the limit
        assertNoteLimitDialog();
    }

    @Test
    public void openStoreIntentOpensStoreOnceBillingIsConnected() {
        MainActivity activity = start(new Intent("com.lannevan.contactnote.ACTION_OPEN_STORE")).get();
        // The store is entered only once billing reports connected, with the notes screen beneath
        // it on the back stack.
        assertTrue(activity.getBillingHelper().isConnected());
        assertEquals(STORE, topEntry(activity));
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void typedTextAndChosenThemeAreSavedWhenLeaving() throws Exception {
        String ann = contacts.addContact("Ann Lee", "5550001");
        MainActivity activity = edit(ann, "5550001");
        note(activity).setText("likes tea");
        // Opening the theme chooser and tapping its third cell picks CardTheme.values()[2], which
        // the last assert reads back.
        activity.findViewById(R.id.editNote_note_chooseThemeButton).performClick();
        ((ViewGroup) activity.findViewById(R.id.editNote_theme_gridLayout)).getChildAt(2).performClick();

        menu(activity, R.id.action_save);
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        assertEquals("likes tea", shownNotes(activity, 1).get(0).getNoteText());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The first row after any header views is the saved note.
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.noteItem_contactNameTV);
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals(CardTheme.values()[2], new Note(ann, "5550001").getTheme());
    }

    @Test
    public void counterCountsAndLimitDialogShowsAtExactlyTheLimit() {
        MainActivity activity = edit(null, "5551234");
        TextView counter = (TextView) activity.findViewById(R.id.editNote_numCharsTV);
        assertEquals("0/100", counter.getText().toString());
        int normal = counter.getCurrentTextColor();
        // 97 characters leave 3, which switches the counter to a warning colour.
        note(activity).setText(new String(new char[97]).replace('\0', 'a'));
        assertEquals("97/100", counter.getText().toString());
        assertNotEquals(normal, counter.getCurrentTextColor()); // 3 left: warning colour
        // 99 characters is still under the limit, so no dialog appears.
        note(activity).append("bb");
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        note(activity).append("cde"); // the filter keeps the first 100
        idle();
        // The dialog appears only when the count reaches exactly 100.
        assertEquals("100/100", counter.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Character limit reached", dialogText(dialog, R.id.upgradeDialog_titleTV));
        assertTrue(dialogText(dialog, R.id.upgradeDialog_messageTV).contains("100 characters"));
    }

    @Test
    public void discardAndEmptiedTextDeleteTheNote() throws Exception {
        // Two notes are saved, so each deletion can be seen to remove only its own row.
        saveNote(null, "5551111", "first");
        saveNote(null, "5552222", "second");
        MainActivity activity = edit(null, "5551111");
        assertEquals("first", note(activity).getText().toString());
        menu(activity, R.id.action_discard);
        assertFalse(new Note(null, "5551111").hasId());

        activity = edit(null, "5552222");
        note(activity).setText("");
        // Leaving with emptied text deletes the note instead of saving it, so the list then shows
        // none.
        activity.onBackPressed();
        idle();
        assertFalse(new Note(null, "5552222").hasId());
        shownNotes(activity, 0);
    }

    @Test
    public void callAndShareStartTheirIntents() {
        MainActivity activity = edit(null, "5551234");
        note(activity).setText("the plumber");
        menu(activity, R.id.action_call);
        // Call dials the note's number with a tel: URI.
        assertEquals("tel:5551234", shadowOf(activity).getNextStartedActivity().getDataString());
        menu(activity, R.id.action_sendText);
        // Share wraps its send intent in EXTRA_INTENT, and that intent's text includes the note.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("the plumber"));
    }

    /**
     * Builds the intent that opens a note for editing. Either extra may be null.
     */
    private static Intent editNote(String lookupKey, String phone) {
        return new Intent("com.lannevan.contactnote.ACTION_EDIT_NOTE")
                .putExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY", lookupKey)
                .putExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER", phone);
    }

    private static MainActivity edit(String lookupKey, String phone) {
        return start(editNote(lookupKey, phone)).get();
    }

    private static EditText note(MainActivity activity) {
        return (EditText) activity.findViewById(R.id.editNote_noteET);
    }

    private static void menu(MainActivity activity, int id) {
        // clickMenuItem returns false when no item with that id was handled, so a missing action
        // fails here.
        assertTrue(shadowOf(activity).clickMenuItem(id));
        idle();
    }

    /**
     * Checks that the upgrade dialog is showing with the note-limit title and a message naming 10
     * notes.
     */
    private static void assertNoteLimitDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Note limit reached", dialogText(dialog, R.id.upgradeDialog_titleTV));
        assertTrue(dialogText(dialog, R.id.upgradeDialog_messageTV).contains("10 notes"));
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
