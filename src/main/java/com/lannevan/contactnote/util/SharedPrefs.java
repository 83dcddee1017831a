/*
 * Wraps two SharedPreferences stores behind one singleton: the private file named globalPrefs and
 * the app's default preferences, chosen by the PREFS_NAME constants. init must run once before
 * use; until then, and for any other store name, getters return the given default and putters
 * write nothing. String lists are stored as one string joined with a fixed separator.
 */
package com.lannevan.contactnote.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lannevan.contactnote.MainApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedPrefs {

	public static final String PREFS_NAME_GLOBAL = "globalPrefs";
	/**
	 * Selects PreferenceManager's default preferences, not a file with this name.
	 */
	public static final String PREFS_NAME_DEFAULT = "defaultPrefs";
	
	
	private Context appContext;
	private SharedPreferences globalPrefs;
	private SharedPreferences defaultPrefs;
	
	private boolean initialized;
	

	SharedPrefs() {
		
		resetInitialized();
	}


    public static synchronized SharedPrefs getInstance() {
    	
        return PrefsHolder.prefsInstance;
    }
	
	
    public void init() {
    	
    	// Later calls do nothing, so init may be called more than once.
    	if ( ! initialized) {
    		
    		initialized = true;

    		appContext = MainApplication.getInstance();
    		
    		globalPrefs = appContext.getSharedPreferences(PREFS_NAME_GLOBAL, Context.MODE_PRIVATE);
    		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    	}
    }

    
    // public methods

    public void putString(String prefsName, String key, String value) {
    
    	SharedPreferences.Editor editor = getEditor(prefsName);
		
		if (editor != null) {
			
			editor.putString(key, value);
			// apply updates the in-memory values at once and writes to disk in the background, so
			// a read right after this sees the new value.
			editor.apply();
		}
    }


    public void putInt(String prefsName, String key, int value) {
    
    	SharedPreferences.Editor editor = getEditor(prefsName);
		
		if (editor != null) {
			
			editor.putInt(key, value);
			editor.apply();
		}
    }


    public void putLong(String prefsName, String key, long value) {
    
    	SharedPreferences.Editor editor = getEditor(prefsName);

    	if (editor != null) {
    		
	    	editor.putLong(key, value);
			editor.apply();
    	}
    }


    public void putBoolean(String prefsName, String key, boolean value) {
    
    	SharedPreferences.Editor editor = getEditor(prefsName);
		
		if (editor != null) {
			
			editor.putBoolean(key, value);
			editor.apply();
		}
    }


    public void putStringList(String prefsName, String key, ArrayList<String> strings) {

    	if (strings == null) {
			
			strings = new ArrayList<String>();
		}
    	
    	// Example: ["a", "b"] is stored as a@/@b, and a null or empty list stores an empty string.
    	// An element that contains the separator reads back split into more elements.
    	String joinedListStr = TextUtils.join("@/@", strings);

    	putString(prefsName, key, joinedListStr);
    }


    public String getString(String prefsName, String key, String defValue) {

    	String value = defValue;
    	
    	SharedPreferences prefs = getPrefs(prefsName);
    	
		if (prefs != null) {
			
			value = prefs.getString(key, defValue);
		}

    	return value;
    }


    public int getInt(String prefsName, String key, int defValue) {

    	int value = defValue;
    	
    	SharedPreferences prefs = getPrefs(prefsName);
    	
    	if (prefs != null) {
    		
    		value = prefs.getInt(key, defValue);
    	}

    	return value;
    }


    public long getLong(String prefsName, String key, long defValue) {

    	long value = defValue;
    	
    	SharedPreferences prefs = getPrefs(prefsName);
    	
    	if (prefs != null) {
    		
    		value = prefs.getLong(key, defValue);
    	}

    	return value;
    }


    public boolean getBoolean(String prefsName, String key, boolean defValue) {

    	boolean value = defValue;
    	
    	SharedPreferences prefs = getPrefs(prefsName);
    	
    	if (prefs != null) {
    		
    		value = prefs.getBoolean(key, defValue);
    	}

    	return value;
    }


    public ArrayList<String> getStringList(String prefsName, String key, ArrayList<String> defValue) {

    	String joinedListStr = getString(prefsName, key, "");

    	// An empty or missing string returns defValue itself, so an empty list written earlier, or
    	// one holding a single empty string, reads back as the default.
    	if (!TextUtils.isEmpty(joinedListStr)) {
    		
    		String[] parts = TextUtils.split(joinedListStr, "@/@");
    		// Copied into a new ArrayList because Arrays.asList is fixed-size, and callers such as
    		// BonusManager add to the result.
    		defValue = new ArrayList<String>(Arrays.asList(parts));
    	}

    	return defValue;
    }


    // helper methods

    private void resetInitialized() {
    	
    	this.initialized = false;
    }
    

	private SharedPreferences getPrefs(String prefsName) {

		SharedPreferences prefs = null;
		
		// prefsName must not be null; an unknown name, or either name before init, yields null.
		if (prefsName.equals(PREFS_NAME_GLOBAL)) {
			
			prefs = globalPrefs;
		}
		else if (prefsName.equals(PREFS_NAME_DEFAULT)) {
			
			prefs = defaultPrefs;
		}
		
		return prefs;
	}

	
	private SharedPreferences.Editor getEditor(String prefsName) {
		
		SharedPreferences.Editor editor = null;
		
		SharedPreferences prefs = getPrefs(prefsName);
		
		if (prefs != null) {
			
			editor = prefs.edit();
		}
		
		return editor;
	}
}
