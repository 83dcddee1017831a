package com.lannevan.contactnote.database;

public abstract class DatabaseTable {

    protected static String createIndexSql(String tableName, String columnName, String indexName) {
        return "CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + columnName
                + ");";
    }

    public abstract long insertDefault();

    // Inserts the row when count() reports no affected rows.
    public boolean insertDefaultIfEmpty() {
        boolean inserted = false;
        // Zero rows changed means no stored row exists yet.
        if (count() <= 0) {
            insertDefault();
            inserted = true;
        }
        return inserted;
    }

    public abstract int count();

}
