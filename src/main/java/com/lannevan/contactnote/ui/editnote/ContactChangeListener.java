package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.billing.BillingListener;

/**
 * A contact change from billing can change the allowance, so the character limit is recomputed.
 */
class ContactChangeListener implements BillingListener {

    private final EditNoteFragment editNoteFragment;

    ContactChangeListener(EditNoteFragment editNoteFragment) {
        this.editNoteFragment = editNoteFragment;
    }

    @Override
    public void onBillingChanged() {
        editNoteFragment.updateCharLimit();
    }
}
