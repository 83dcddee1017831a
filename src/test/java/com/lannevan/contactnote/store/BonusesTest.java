/*
 * Claims the share-the-app bonus from the store's free bonuses tab: the tap shares the app, raises
 * the note limit by one, disables the card and marks it claimed, then its status dialog's positive
 * button shares again with a tell-a-friend tag and closes the dialog.
 */
package com.lannevan.contactnote.store;

import static com.lannevan.contactnote.store.StoreTest.idle;
import static com.lannevan.contactnote.store.StoreTest.launch;
import static com.lannevan.contactnote.store.StoreTest.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.usage.RewardChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BonusesTest {

    static String status(View card) {
        // Status text of a bonus card, also read by RateBonusTest.
        return ((TextView) card.findViewById(R.id.simpleBonusCard_statusTV)).getText().toString();
    }

    @Test
    public void shareAppUnlocksTheFirstBonusOnceAndTheStatusDialogTellsAFriend() {
        MainActivity activity = launch(0);
        shadowOf(activity).clickMenuItem(R.id.action_bonuses);
        idle();
        View card = activity.findViewById(R.id.store_bonuses_clickBonusCard);
        assertTrue(card.isEnabled());

        card.performClick();
        idle();
        // The share goes through a chooser whose text carries the share_app campaign tag.
        assertTrue(sharedText(activity).contains("utm_medium%3Dshare_app"));
        // The free limit of 10 plus the one bonus note.
        assertEquals(11, RewardChecker.getRemainingOffers());
        // Disabled after claiming, so the bonus cannot be claimed twice.
        assertFalse(card.isEnabled());
        assertEquals(activity.getString(R.string.bonusCard_claimed), status(card));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.bonuses_bonusStatus_message_notes_single),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sharedText(activity).contains("utm_medium%3Dbonus_status_tell_a_friend"));
        assertFalse(dialog.isShowing());
    }
}
