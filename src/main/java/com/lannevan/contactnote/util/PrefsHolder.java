package com.lannevan.contactnote.util;

/**
 * Static initialisation creates the instance on first access, and the JVM runs it once even with
 * concurrent callers.
 */
class PrefsHolder {

	// the instance returned by SharedPrefs.getInstance()
    static SharedPrefs prefsInstance = new SharedPrefs();
}
