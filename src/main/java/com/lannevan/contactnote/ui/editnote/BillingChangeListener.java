/*
 * Lets EditNoteFragment hear BillingManager changes; updateCharLimit runs on whatever thread
 * BillingManager notifies from.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.billing.BillingListener;

/**
 * A billing change can change the allowance, so the character limit is recomputed.
 */
class BillingChangeListener implements BillingListener {

    private final EditNoteFragment editNoteFragment;

    BillingChangeListener(EditNoteFragment editNoteFragment) {
        this.editNoteFragment = editNoteFragment;
    }

    @Override
    public void onBillingChanged() {
        editNoteFragment.updateCharLimit();
    }
}
