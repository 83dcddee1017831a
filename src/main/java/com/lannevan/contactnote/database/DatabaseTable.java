/*
 * Base for table rows that save themselves: subclasses supply insert() and update(), and
 * updateOrInsert() combines the two.
 */
package com.lannevan.contactnote.database;

public abstract class DatabaseTable {

    protected static String createIndexSql(String tableName, String columnName, String indexName) {
        // For example, (notes, phoneNumber, phoneNumberKey) yields CREATE INDEX IF NOT EXISTS
        // phoneNumberKey ON notes (phoneNumber);.
        return "CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + columnName
                + ");";
    }

    public abstract long insert();

    // Inserts the row when update() reports no affected rows.
    public boolean updateOrInsert() {
        // Returns true only when the insert branch ran, whatever insert() returned.
        boolean inserted = false;
        if (update() <= 0) {
            insert();
            inserted = true;
        }
        return inserted;
    }

    public abstract int update();

}
