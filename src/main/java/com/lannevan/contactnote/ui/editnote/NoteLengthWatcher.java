/*
 * Forwards each text change to EditNoteFragment.updateCharCount with the new length and the dialog
 * enabled, so the counter, warning colour and limit dialog follow typing. The other callbacks do
 * nothing.
 */
package com.lannevan.contactnote.ui.editnote;

import android.text.Editable;
import android.text.TextWatcher;

class NoteLengthWatcher implements TextWatcher {

    private final EditNoteFragment editNoteFragment;

    NoteLengthWatcher(EditNoteFragment editNoteFragment) {
        this.editNoteFragment = editNoteFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editNoteFragment.updateCharCount(s.length(), true);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
