/*
 * Keeps the app's one open SQLite database, and the NoteOpenHelper behind it, for every Note
 * operation to reach through getDatabase(). open() must run before any Note query, because the
 * database field is null until then. Later calls to open() do nothing, because the initialized
 * flag is never cleared.
 */
package com.lannevan.contactnote.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.util.Logger;

/**
 * Database Manager holds global reference to the database
 */
public class DatabaseManager {

    private NoteOpenHelper helper;

    private SQLiteDatabase database;

    private boolean initialized;

    private Context context;

    // singleton
    DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        return DatabaseManagerHolder.instance;
    }

    SQLiteDatabase getDatabase() {
        return database;
    }

    public void open() {
        if (!initialized) {
            initialized = true;
            context = MainApplication.getAppContext();
            openDatabase();
        }
    }
    public void close() {
        if (Logger.isLoggable(1)) {
            Logger.logCalledDefault();
        }
        helper.close();
        helper = null;
    }

    private void openDatabase() {
        if (Logger.isLoggable(1)) {
            Logger.logCalledDefault();
        }

        // A helper left from an earlier open is closed before it is replaced.
        if (helper != null) {
            close();
        }

        helper = new NoteOpenHelper(this, context, "lannevan_contact_note.db");
        // getWritableDatabase creates or upgrades the file through the helper's onCreate or
        // onUpgrade as needed.
        database = helper.getWritableDatabase();

        if (Logger.isLoggable(1)) {
            Logger.logDebug("got writable database. db name:" + "lannevan_contact_note.db");
        }
    }

}
