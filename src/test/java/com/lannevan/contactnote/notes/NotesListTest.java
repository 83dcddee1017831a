/*
 * Drives the notes screen of MainActivity against fresh device contacts and an emptied notes
 * table: row order and labels, the empty-list card, when the bonuses and upgrade header cards
 * show, the long-press popup actions, and how back and up move between notes and settings. Notes
 * are written through Screens.saveNote, whose refresh broadcast makes the running list reload, and
 * each check on the list waits in shownNotes for the loader to catch up.
 */
package com.lannevan.contactnote.notes;

import static com.lannevan.contactnote.notes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.android.vending.billing.InAppBillingService;
import com.lannevan.contactnote.*;
import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.bonus.*;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.ui.activities.MainActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import java.time.Duration;

/** The notes screen: its list, its cards, the long-press menu, back and up. */
@RunWith(RobolectricTestRunner.class)
public class NotesListTest {
    /**
     * Device contacts for this test; addContact returns the lookup key a note uses to show the
     * contact's name.
     */
    private DeviceContacts contacts;

    @Before
    public void setUp() {
        contacts = DeviceContacts.install();
        // Each test starts from an empty notes table, so the counts below are exact.
        clearNotes();
    }

    @Test
    public void listShowsNotesNewestFirstWithContactNames() throws Exception {
        String ann = contacts.addContact("Ann Lee", "5550001");
        saveNote(ann, "5550001", "likes tea");
        // A note without a lookup key and one whose key matches no contact both fall back to
        // showing the phone number.
        saveNote(null, "5559999", "the plumber");
        saveNote("lookup-deleted", "5550003", "gone");

        MainActivity activity = main();
        shownNotes(activity, 3);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The bonuses and upgrade cards are list headers, so the first note row sits at the header
        // count, not at 0.
        int first = list.getHeaderViewsCount();
        assertEquals("gone", row(list, first, R.id.noteItem_noteTextTV));
        assertEquals("5550003", row(list, first, R.id.noteItem_contactNameTV)); // the contact is gone
        assertEquals("the plumber", row(list, first + 1, R.id.noteItem_noteTextTV));
        assertEquals("5559999", row(list, first + 1, R.id.noteItem_contactNameTV));
        assertEquals("Ann Lee", row(list, first + 2, R.id.noteItem_contactNameTV));

        // Clicking a note pushes the edit screen; idle lets the fragment transaction commit before
        // its back-stack entry and text are read.
        list.performItemClick(null, first + 2, 0);
        idle();
        assertEquals(EDIT, topEntry(activity));
        assertEquals("likes tea", text(activity, R.id.editNote_noteET));
    }

    @Test
    public void emptyListShowsAddNoteCardUntilANoteIsSaved() throws Exception {
        MainActivity activity = main();
        shownNotes(activity, 0);
        View card = ((ListView) activity.findViewById(android.R.id.list)).getEmptyView();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(card.performClick());

        saveNote(null, "5551234", "call back");
        shownNotes(activity, 1);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void bonusesAndUpgradeCardsShowAndHideByTheirRules() throws Exception {
        MainActivity activity = main();
        View bonuses = activity.findViewById(R.id.bonusesStatusCard_visibleLayout);
        View upgrade = activity.findViewById(R.id.upgradeCard_visibleLayout);
        TextView upgradeText = (TextView) activity.findViewById(R.id.upgradeCard_textTV);
        assertEquals("Bonuses earned: 0 of 8. Tap to earn more.", text(activity, R.id.bonusesStatusCard_textTV));
        assertEquals(View.VISIBLE, bonuses.getVisibility());

        // Example with the free limit of 10: at 7 notes the upgrade card stays hidden, at 8 it
        // shows 8 of 10, and at 10 its text takes a different colour.
        saveNotes(7);
        shownNotes(activity, 7);
        assertEquals(View.GONE, upgrade.getVisibility());
        saveNote(null, "5550007", "note");
        shownNotes(activity, 8); // two below the limit
        assertEquals("You have used 8 of 10 notes. Tap to get more.", upgradeText.getText().toString());
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        int normal = upgradeText.getCurrentTextColor();
        saveNote(null, "5550008", "note");
        saveNote(null, "5550009", "note");
        shownNotes(activity, 10);
        assertNotEquals(normal, upgradeText.getCurrentTextColor());

        InAppBillingService.markPurchased("tier_unlimited");
        // The purchase is only seen once purchases are queried again; the unlimited tier then
        // hides the upgrade card, and the next bonus event hides the bonuses card.
        BillingManager.getInstance().queryPurchases(activity.getBillingHelper(), null);
        assertEquals(View.GONE, upgrade.getVisibility());
        BonusManager.getInstance().shareApp(); // 1 of 8, but unlimited
        assertEquals(View.GONE, bonuses.getVisibility());

        InAppBillingService.clearPurchases();
        BillingManager.getInstance().queryPurchases(activity.getBillingHelper(), null);
        // Back on the free tier the limit is 10 plus the one note earned by sharing, so 10 of 11,
        // and being under the limit again restores the normal colour.
        assertEquals("You have used 10 of 11 notes. Tap to get more.", upgradeText.getText().toString());
        assertEquals(normal, upgradeText.getCurrentTextColor());
        // Unlocks every bonus but the rating one, so rating unlocks the eighth of eight and the
        // bonuses card goes.
        for (Bonus bonus : Bonuses.allBonuses) {
            bonus.setUnlocked(bonus != Bonuses.rateFloatNote);
        }
        BonusManager.getInstance().rateApp(); // 8 of 8
        assertEquals(View.GONE, bonuses.getVisibility());
    }

    @Test
    public void longPressMenuCallsSharesAndDiscards() throws Exception {
        saveNote(null, "5551234", "call back");
        MainActivity activity = main();
        shownNotes(activity, 1);
        ListView list = (ListView) activity.findViewById(android.R.id.list);

        longPress(list, R.id.action_call);
        assertEquals("tel:5551234", shadowOf(activity).getNextStartedActivity().getDataString());
        longPress(list, R.id.action_sendText);
        // Send text is wrapped in a chooser; the inner intent carries the phone as subject and the
        // note's text in its body.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("5551234", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("call back"));
        longPress(list, R.id.action_discard);
        shownNotes(activity, 0);
        // A Note built for the same phone has no id, so discarding removed the stored row.
        assertFalse(new Note(null, "5551234").hasId());
    }

    @Test
    public void backNeverPopsNotesAndUpShowsAboveIt() {
        MainActivity activity = main();
        // Up is hidden on the notes screen and shown on any screen above it.
        assertFalse(upShown(activity));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        idle();
        assertEquals("com.lannevan.contactnote.FRAGMENT_ID_SETTINGS", topEntry(activity));
        assertTrue(upShown(activity));
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        idle();
        assertEquals(NOTES, topEntry(activity));
        assertFalse(upShown(activity));

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle();
        // The first back returns from settings to notes; the second leaves notes on top and
        // finishes the activity instead of popping it.
        activity.onBackPressed();
        idle();
        assertEquals(NOTES, topEntry(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        assertEquals(NOTES, topEntry(activity));
        assertTrue(activity.isFinishing());
    }

    private static boolean upShown(MainActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static String row(ListView list, int position, int id) {
        // A fresh row from the adapter, with no view to reuse, reads the row's data whether or not
        // it is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses the first note and picks this item of its popup menu. */
    private static void longPress(ListView list, int item) {
        int position = list.getHeaderViewsCount();
        // The 100 ms of looper time let the list lay out the selected row; only visible rows are
        // children, so the child index is the position minus the first visible position.
        list.setSelection(position); // scrolled into view below the cards
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The listener must return true to consume the long press and show the popup.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item)));
    }
}
