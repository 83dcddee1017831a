/*
 * Represents one note in the notes table and reads and writes it through the shared
 * DatabaseManager database. A note is matched by its contact lookup key when that key is
 * non-empty, and otherwise by its phone number. The public constructor, update() and delete() all
 * use that same selection. The constructor loads a matching stored row if one exists, loadAll()
 * builds notes from every row with the newest first, and insert() and update() stamp the current
 * time before writing.
 */
package com.lannevan.contactnote.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.lannevan.contactnote.theme.CardTheme;

import java.util.ArrayList;

public class Note extends DatabaseTable {

    /**
     * The theme column defaults to the default card theme's id, the same default that upgradeTable
     * adds for version-1 databases.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE "
            + "notes" + Column.OPEN
            + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Column.KEY + " TEXT,"
            + Column.PHONE + " TEXT,"
            + Column.TEXT + " TEXT,"
            + Column.TIME + " INTEGER,"
            + Column.THEME + " INTEGER DEFAULT " + CardTheme.DEFAULT_THEME.getId() + ")";

    // non DB members
    private ContactLookup contactLookup;

    // DB columns
    private long id;

    private String contactLookupKey;
    
    private String phoneNumber;

    private String noteText;

    private long noteTime;

    private CardTheme theme;

    // Constructors
    public Note(String contactLookupKey, String phoneNumber) {
        this.contactLookupKey = contactLookupKey;
        this.phoneNumber = phoneNumber;
        theme = CardTheme.DEFAULT_THEME;
        // -1 marks a note with no stored row; readCursor replaces it when a match is found.
        this.id = -1;
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.query("notes", null,
                selectionClause(contactLookupKey, phoneNumber), selectionArgs(contactLookupKey, phoneNumber), null, null,
                null);
        if (cursor != null) {
            // Only the first matching row is read, and its stored key and phone overwrite the ones
            // passed in.
            if (cursor.moveToFirst()) {
                this.readCursor(cursor);
            }
            cursor.close();
        }
    }

    /**
     * Builds a note purely from the cursor's current row; its ContactLookup stays null until
     * loadContactLookup() is called.
     */
    private Note(Cursor cursor) {
        this.readCursor(cursor);
    }

    // Static database methods

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    public static void createIndexes(SQLiteDatabase db) {
        final String TABLE_NAME = "notes";
        db.execSQL(createIndexSql(TABLE_NAME, Column.KEY, Column.KEY));
        // The key index shares its column's name, and the phone index is named phoneNumberKey.
        db.execSQL(createIndexSql(TABLE_NAME, Column.PHONE, Column.PHONE + "Key"));
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 changes anything: it adds the theme column and gives
        // existing rows the default theme id. newVersion is not read.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE " + "notes"
                        + " ADD COLUMN " + Column.THEME
                        + " INTEGER DEFAULT " + CardTheme.DEFAULT_THEME.getId());
                break;
            default:
                break;
        }
    }

    public static long countNotes() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        return DatabaseUtils.queryNumEntries(db, "notes");
    }

    public static ArrayList<Note> loadAll(boolean loadContact) {
        final ArrayList<Note> notes = new ArrayList<Note>();

        final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        final Cursor cursor = db.query("notes", null, null, null, null, null,
                Column.TIME + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Note tempNote = new Note(cursor);
                // Each contact load runs its own contacts-provider query, one per note.
                if (loadContact) {
                    tempNote.loadContactLookup();
                }
                notes.add(tempNote);
            }
            cursor.close();
        }
        return notes;
    }

    // DatabaseTable methods

    @Override
    public long insert() {
        // The timestamp is set before the values are built, so the stored row carries the save
        // time. The return value is the new row id, or -1 on failure.
        updateTimestamp();
        ContentValues values = buildValues();
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        return db.insert("notes", null, values);
    }

    public void readCursor(Cursor cursor) {
        if (cursor != null) {
            // Columns are looked up by name, so the order of the query's columns does not matter;
            // the stored theme id is mapped back through CardTheme.fromId.
            id = cursor.getLong(cursor.getColumnIndex(Column.ID));
            contactLookupKey = cursor.getString(cursor.getColumnIndex(Column.KEY));
            phoneNumber = cursor.getString(cursor.getColumnIndex(Column.PHONE));
            noteText = cursor.getString(cursor.getColumnIndex(Column.TEXT));
            noteTime = cursor.getLong(cursor.getColumnIndex(Column.TIME));
            long themeId = cursor.getLong(cursor.getColumnIndex(Column.THEME));
            theme = CardTheme.fromId(themeId);
        }
    }

    // Updates the stored note and returns the number of rows changed.
    @Override
    public int update() {
        // The time is stamped even when no row matches; a return of 0 is what makes
        // updateOrInsert() insert instead.
        updateTimestamp();
        ContentValues values = buildValues();
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        return db.update("notes", values, selectionClause(contactLookupKey, phoneNumber),
                selectionArgs(contactLookupKey,phoneNumber));
    }

    public int delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Deletes every row that matches the key-or-phone selection and returns how many were
        // deleted.
        return db.delete("notes", selectionClause(contactLookupKey, phoneNumber),
                selectionArgs(contactLookupKey, phoneNumber));
    }

    public boolean hasNoteText() {
        return !TextUtils.isEmpty(noteText);
    }

    public boolean hasId() {
        // True only for a note read from a stored row; insert() does not assign id.
        return id != -1;
    }

    public String getContactLookupKey() {
        return contactLookupKey;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public CardTheme getTheme() {
        return theme;
    }

    public void setTheme(CardTheme theme) {
        this.theme = theme;
    }

    public ContactLookup getContactLookup() {
        return contactLookup;
    }

    public void loadContactLookup() {
        // Created once per note, so later calls keep the first lookup, which uses the phone number
        // as its fallback name.
        if (contactLookup == null) {
            contactLookup = new ContactLookup(contactLookupKey, phoneNumber);
        }
    }

    private void updateTimestamp() {
        noteTime = System.currentTimeMillis();
    }

    private ContentValues buildValues() {
        // The id column is left out so that SQLite assigns it. theme must be non-null because its
        // id is read.
        ContentValues values = new ContentValues();
        values.put(Column.KEY, contactLookupKey);
        values.put(Column.PHONE, phoneNumber);
        values.put(Column.TEXT, noteText);
        values.put(Column.TIME, Long.valueOf(noteTime));
        values.put(Column.THEME, Long.valueOf(theme.getId()));
        return values;
    }

    private String selectionClause(String lookupKey, String phoneNumber) {
        // For example, key "abc" gives contactLookupKey =? with argument abc; a null or empty key
        // with phone 12345 gives phoneNumber =? with argument 12345.
        return (!TextUtils.isEmpty(lookupKey)) ? Column.KEY +" =?" : Column.PHONE +" =?";
    }

    private String[] selectionArgs(String lookupKey, String phoneNumber) {
        return (!TextUtils.isEmpty(lookupKey)) ? new String[]{lookupKey} : new String[]{phoneNumber};
    }

    private interface Column {
        /**
         * OPEN is only the parenthesis used to build CREATE_TABLE_SQL; the other fields name the
         * table's columns.
         */
        String OPEN = "(";

        String ID = BaseColumns._ID;
        String KEY = "contactLookupKey";
        String PHONE = "phoneNumber";
        String TEXT = "noteText";
        String TIME = "noteTime";
        String THEME = "themeId";
    }

}
