/*
 * Checks that the rating bonus counts only once the user has been away in the store for more than
 * four seconds: a quick return puts the card back to its open status with no credit, while a
 * return after 4.1 s of real time claims it, adds a note and shows the status dialog.
 */
package com.lannevan.contactnote.store;

import static com.lannevan.contactnote.store.BonusesTest.status;
import static com.lannevan.contactnote.store.StoreTest.controller;
import static com.lannevan.contactnote.store.StoreTest.idle;
import static com.lannevan.contactnote.store.StoreTest.launch;
import static com.lannevan.contactnote.store.StoreTest.sleep;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.usage.RewardChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateBonusTest {

    @Test
    public void rateAppCountsOnlyAfterFourSecondsAway() {
        MainActivity activity = launch(0);
        shadowOf(activity).clickMenuItem(R.id.action_bonuses);
        idle();
        View card = activity.findViewById(R.id.store_bonuses_rateBonusCard);
        // The card's status before any tap, compared after a too-short visit.
        String open = status(card);

        card.performClick();
        assertEquals("market://details?id=com.lannevan.contactnote",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(activity.getString(R.string.bonusCard_pending), status(card));
        // Pausing and resuming the shared controller is leaving for the store and coming back.
        controller.pause(); // back from the store at once
        controller.resume();
        idle();
        assertEquals(open, status(card));
        assertEquals(10, RewardChecker.getRemainingOffers());

        card.performClick();
        controller.pause();
        // A real sleep, since the app measures time away by the wall clock; 4100 ms is just past
        // four seconds.
        sleep(4100);
        controller.resume();
        idle();
        assertEquals(activity.getString(R.string.bonusCard_claimed), status(card));
        assertEquals(11, RewardChecker.getRemainingOffers());
        assertEquals(activity.getString(R.string.bonuses_bonusStatus_message_notes_single),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
