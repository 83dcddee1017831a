/*
 * Registers two in-process content providers under the contacts and call-log authorities, so the
 * app's ContentResolver queries reach them. Tests fill them through addContact, addPhoto and
 * addCall. These write the providers' package-private state directly, because the providers ignore
 * writes. Contacts keeps an in-memory row list and answers phone lookups, lookup-key queries and
 * id queries from it. Calls keeps an in-memory SQLite table and passes queries straight through.
 * install must run before the code under test queries either authority.
 */
package com.lannevan.contactnote;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's contacts and call log, as the system's providers answer the queries the app makes:
 * phone lookup by number, contact lookup by key, contact rows, picked phone rows, and the call log.
 */
public final class DeviceContacts {

    private final Contacts contacts;
    private final Calls calls;

    private DeviceContacts() {
        // create(authority) registers each instance under that authority, so queries the app sends
        // there arrive at these objects.
        contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        calls = Robolectric.buildContentProvider(Calls.class).create(CallLog.AUTHORITY).get();
    }

    public static DeviceContacts install() {
        return new DeviceContacts();
    }

    /** Adds a contact with one phone number and returns its lookup key. */
    public String addContact(String name, String number) {
        // Rows are never removed, so ids run 1, 2, 3 in insertion order; the third contact gets id
        // 3 and the key "lookup-3".
        long id = contacts.rows.size() + 1;
        String lookupKey = "lookup-" + id;
        contacts.rows.add(new String[]{String.valueOf(id), name, lookupKey, number});
        return lookupKey;
    }

    /**
     * Gives the contact with this lookup key a display photo, read from the file; returns the
     * descriptors the provider hands out for it, one for each time the app opens the photo.
     */
    public List<ParcelFileDescriptor> addPhoto(String lookupKey, File photo) {
        // The photo is stored under the contact id, which openAssetFile reads back from the
        // contacts/ID/display_photo path. The list returned is the provider's own, so it keeps
        // growing as the app opens the photo after this call.
        contacts.photos.put(contacts.byKey(lookupKey)[0], photo);
        return contacts.openedPhotos;
    }

    /** The phone data row the contact picker hands back for the contact with this lookup key. */
    public Uri pickedPhone(String lookupKey) {
        String[] row = contacts.byKey(lookupKey);
        // Phone.CONTENT_URI ends in data/phones, so the result has three path segments starting
        // with "data". query then matches its last segment against contact ids.
        return Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row[0]);
    }

    public void addCall(String number, String cachedName, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, cachedName);
        values.put(CallLog.Calls.DATE, date);
        // Written straight to the database because the provider's insert does nothing. The keys
        // match the calls table's number, name and date columns.
        calls.db.insert("calls", null, values);
    }

    /** The device's providers as the app uses them: queried, never written. */
    abstract static class ReadOnlyProvider extends ContentProvider {
        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes from the app are ignored: insert returns no URI, and delete and update report
         * zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static class Contacts extends ReadOnlyProvider {
        final List<String[]> rows = new ArrayList<>(); // id, display name, lookup key, number
        final Map<String, File> photos = new HashMap<>(); // contact id, display photo
        /**
         * Every descriptor openAssetFile has handed out, in order.
         */
        final List<ParcelFileDescriptor> openedPhotos = new ArrayList<>();

        /** contacts/ID/display_photo, as the system's provider serves a contact's photo. */
        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            // Segment 1 of contacts/ID/display_photo is the contact id. A contact with no photo
            // gets FileNotFoundException, which is how openAssetFile reports a missing file to its
            // callers.
            File photo = photos.get(uri.getPathSegments().get(1));
            if (photo == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // UNKNOWN_LENGTH below lets the reader take the whole file from offset 0.
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
            openedPhotos.add(descriptor);
            return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        String[] byKey(String key) {
            for (String[] row : rows) {
                if (row[2].equals(key)) {
                    return row;
                }
            }
            // Returns null when no contact has the key; query then returns an empty cursor.
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            List<String[]> found = new ArrayList<>();
            // For phone_lookup/NUMBER, PhoneNumberUtils.compare matches numbers loosely despite
            // formatting, and every matching contact is returned.
            if (path.get(0).equals("phone_lookup")) {
                for (String[] row : rows) {
                    if (PhoneNumberUtils.compare(row[3], path.get(1))) {
                        found.add(row);
                    }
                }
            } else if (path.get(0).equals("contacts") && path.size() > 2 && path.get(1).equals("lookup")) {
                // For contacts/lookup/KEY, only the key segment is used; the size check keeps
                // get(2) in range.
                String[] row = byKey(path.get(2));
                if (row != null) {
                    found.add(row);
                }
            } else if (path.size() == 2 || path.get(0).equals("data")) {
                // contacts/ID and data/phones/ID both resolve by the last path segment, so a
                // contact row and its phone data row share one id. Any other path yields an empty
                // cursor.
                String id = path.get(path.size() - 1);
                for (String[] row : rows) {
                    if (row[0].equals(id)) {
                        found.add(row);
                    }
                }
            }
            // The cursor's columns follow the caller's projection in the caller's order, and each
            // value comes from column().
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : found) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = column(row, projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Maps a projected column name to the row: _ID as a Long; name, lookup key and phone
         * number as strings; null for any other column.
         */
        private static Object column(String[] row, String name) {
            switch (name) {
                case ContactsContract.Contacts._ID:
                    return Long.parseLong(row[0]);
                case ContactsContract.Contacts.DISPLAY_NAME:
                    return row[1];
                case ContactsContract.Contacts.LOOKUP_KEY:
                    return row[2];
                case ContactsContract.CommonDataKinds.Phone.NUMBER:
                    return row[3];
                default:
                    return null;
            }
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that creation succeeded; the rows start empty.
            return true;
        }
    }

    public static class Calls extends ReadOnlyProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each install starts with an empty call
            // log.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI is ignored. Projection, selection, arguments and sort order go to SQLite
            // unchanged, so they must use the table's column names.
            return db.query("calls", projection, selection, args, null, null, sort);
        }
    }
}
