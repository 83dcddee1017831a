/*
 * Combines the billing limits with earned bonuses into the remaining allowances, using -1 for no
 * limit.
 */
package com.lannevan.contactnote.usage;

import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.billing.ConfigKeys;
import com.lannevan.contactnote.bonus.BonusManager;

public class RewardChecker {

    public static boolean isUnlimited() {
        // True only when both allowances report -1; a single capped allowance makes it false.
        boolean unlimitedNotes = getRemainingOffers() == -1;
        boolean unlimitedCharacters = getRemainingVideos() == -1;
        return unlimitedNotes && unlimitedCharacters;
    }

    // -1 stands for no limit
    public static int getRemainingOffers() {
        int remainingOffers = BillingManager.getInstance().getLimits().getNotesLimit();
        // The + binds tighter than ?:, so the bonus is added only to a finite limit. A notes limit
        // of 10 with 3 bonus notes gives 13, while ConfigKeys.UNLIMITED gives -1 with no bonus
        // added.
        return remainingOffers == ConfigKeys.UNLIMITED ? -1 : remainingOffers
                + BonusManager.getInstance().getBonusNotes();
    }

    // -1 stands for no limit
    public static int getRemainingVideos() {
        int remainingVideos = BillingManager.getInstance().getLimits().getCharactersLimit();
        // Same shape with the characters limit and bonus characters: a limit of 500 with 100 bonus
        // characters gives 600.
        return remainingVideos == ConfigKeys.UNLIMITED ? -1 : remainingVideos
                + BonusManager.getInstance().getBonusCharacters();
    }
}
