/*
 * Resolves a stored contact lookup key to the current contact id and display name through the
 * contacts provider, once, at construction. When the key is empty, the contact is gone, or the
 * query returns no row, the object reports no contact and getDisplayName() falls back to the name
 * the caller supplied.
 */
package com.lannevan.contactnote.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lannevan.contactnote.MainApplication;

public class ContactLookup {

    private String lookupKey;

    /**
     * -1 means no contact was found; hasContact() tests exactly this value.
     */
    private long contactId = -1;

    private String fallbackName;

    private String displayName;

    public ContactLookup(String contactLookupKey, String fallbackName) {
        this.fallbackName = fallbackName;
        // A null or empty key skips the provider query entirely, leaving contactId at -1.
        if (!TextUtils.isEmpty(contactLookupKey)) {
            this.lookupKey = contactLookupKey;
            loadContact();
        }
    }

    public boolean hasContact() {
        return contactId != -1;
    }

    public long getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        // With no matched contact, the caller's fallback is returned; Note supplies the phone
        // number as that fallback.
        return hasContact() ? displayName : fallbackName;
    }

    private void loadContact() {
        ContentResolver resolver = MainApplication.getAppContext().getContentResolver();
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                lookupKey);
        if (lookupUri != null) {
            // Null when the contact was deleted since the key was stored: no contact, as for no key.
            Uri contactUri = ContactsContract.Contacts.lookupContact(resolver, lookupUri);
            Cursor cursor = contactUri == null ? null : resolver.query(contactUri,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                    null, null, null);

            if (cursor != null) {
                // Only the first row is read. If a column is missing, its exception is printed and
                // the remaining reads stop.
                if (cursor.moveToNext()) {
                    try {
                        contactId = cursor.getLong(cursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        displayName = cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                cursor.close();
            }
        }
    }

}
