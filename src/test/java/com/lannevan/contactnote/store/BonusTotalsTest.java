/*
 * Checks how bonus totals feed the note and video limits: unlocked bonuses and ad grants are
 * summed into bonus notes and characters, added to the finite limits and shown on the bonuses
 * card, while the unlimited tier keeps both limits at -1.
 */
package com.lannevan.contactnote.store;

import static com.lannevan.contactnote.store.StoreTest.idle;
import static com.lannevan.contactnote.store.StoreTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.Bonuses;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.usage.RewardChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.MessageFormat;

@RunWith(RobolectricTestRunner.class)
public class BonusTotalsTest {

    @Test
    public void totalsFollowUnlocksAndAdGrantsAndAddOnlyToFiniteLimits() {
        MainActivity activity = launch(0);
        BonusManager bonuses = BonusManager.getInstance();
        TextView card = (TextView) activity.findViewById(R.id.bonusesStatusCard_textTV);

        // as an accepted friend's code for each leaves them
        Bonuses.code2.setUnlocked(true);
        Bonuses.charCode2.setUnlocked(true);
        // a credited video or offer recalculates the totals and tells the notes list
        bonuses.addAdBonusNotes(2);
        // Bonus notes are the 3 from the unlocked bonuses plus 2 ad notes; these 5 raise the free
        // note limit from 10 to 15, and the video limit rises by 10 from its 100.
        assertEquals(3 + 2, bonuses.getBonusNotes());
        assertEquals(10, bonuses.getBonusCharacters());
        assertEquals(10 + 5, RewardChecker.getRemainingOffers());
        assertEquals(100 + 10, RewardChecker.getRemainingVideos());
        // The card counts unlocked bonuses only, 2 of 8; ad notes are not bonuses.
        assertEquals(MessageFormat.format(activity.getString(R.string.mainScreen_bonusesStatusFormat), "2", "8"),
                card.getText().toString());
        bonuses.addAdBonusNotes(-1);
        // A negative grant subtracts: 15 - 1 = 14.
        assertEquals(14, RewardChecker.getRemainingOffers());

        // the unlimited tier stays unlimited, bonuses or not
        InAppBillingService.markPurchased("tier_unlimited");
        shadowOf(activity).clickMenuItem(R.id.action_store);
        idle();
        // Opening the store is what makes the purchase count here; -1 means no limit, as
        // isUnlimited confirms.
        assertEquals(-1, RewardChecker.getRemainingOffers());
        assertEquals(-1, RewardChecker.getRemainingVideos());
        assertTrue(RewardChecker.isUnlimited());
    }
}
