/*
 * Forwards SimpleCallback.onDone to EditNoteFragment.updateCharLimit and holds the fragment
 * strongly for as long as the callback is kept.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.bonus.SimpleCallback;

/**
 * The bonus callback recomputes the character limit. It does not change the theme.
 */
class BonusChangeListener implements SimpleCallback {

    private final EditNoteFragment editNoteFragment;

    BonusChangeListener(EditNoteFragment editNoteFragment) {
        this.editNoteFragment = editNoteFragment;
    }

    @Override
    public void onDone() {
        editNoteFragment.updateCharLimit();
    }
}
