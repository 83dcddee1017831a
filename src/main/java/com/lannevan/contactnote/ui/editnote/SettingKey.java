/*
 * Maps each settings entry to the string key of its preference; getKey returns that string for
 * lookups.
 */
package com.lannevan.contactnote.ui.editnote;

public enum SettingKey {
	FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET("pref_floatNote_ifNoNoteSet"),
	FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE("pref_floatNote_numSecsToAutoClose"),
	GENERAL_FTUE("pref_general_ftue"),
	GENERAL_ABOUT("pref_general_about");

	private String prefKey;

	private SettingKey(String prefKey) {
		this.prefKey = prefKey;
	}

	public String getKey() {
		return prefKey;
	}
}
