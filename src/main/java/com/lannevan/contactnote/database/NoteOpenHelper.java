/*
 * Opens the notes database at schema version 2 for DatabaseManager. The framework calls onCreate
 * to build the notes table and its indexes in a new file, and onUpgrade to let Note migrate an
 * older one.
 */
package com.lannevan.contactnote.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannevan.contactnote.util.Logger;

/**
 * Helper class for the database, created by {@link DatabaseManager}.
 */
class NoteOpenHelper extends SQLiteOpenHelper {

    final DatabaseManager manager;

    public NoteOpenHelper(DatabaseManager manager, Context context, String name) {
        // A stored version-1 database triggers onUpgrade(1, 2), which adds the theme column.
        super(context, name, null, 2);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (Logger.isLoggable(1)) {
            Logger.logCalledDefault();
        }

        Note.createTable(db);
        Note.createIndexes(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (Logger.isLoggable(1)) {
            Logger.logDebug("oldVersion:" + oldVersion + " , newVersion:" + newVersion);
        }

        Note.upgradeTable(db, oldVersion, newVersion);
    }
}
