/*
 * Hooks the notes list calls on its host: open settings, open a chosen note, or start a note for a
 * picked contact.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.interfaces.ResultListener;

public interface NotesCallbacks extends ResultListener {

    public void onSettingsRequested();

    public void onNoteSelected(Note note);

    public void onContactPicked(String lookup, String phoneNumber);
}
