/*
 * Chooses whether applyOperation deletes a note or writes it back.
 */
package com.lannevan.contactnote.database.loader;

/**
 * A change that NotesLoader.applyOperation makes to a stored note.
 */
public enum NoteOperation {
    DELETE,
    UPDATE_OR_INSERT;
}
