/*
 * The field is initialized when getInstance() first loads this class.
 */
package com.lannevan.contactnote.database;

/**
 * 
 * Lazy Singleton
 * 
 */
class DatabaseManagerHolder {
    static DatabaseManager instance = new DatabaseManager();
}
