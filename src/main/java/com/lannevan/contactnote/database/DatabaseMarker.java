/*
 * Declares an empty package-private class with no members.
 */
package com.lannevan.contactnote.database;

class DatabaseMarker {
}
