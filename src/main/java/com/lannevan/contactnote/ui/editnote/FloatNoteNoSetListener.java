/*
 * For the preference on behavior when no note is set, it updates the summary from the incoming
 * value and logs it to analytics. It returns true so the change is kept.
 */
package com.lannevan.contactnote.ui.editnote;

import android.preference.Preference;

import com.lannevan.contactnote.analytics.Analytics;

class FloatNoteNoSetListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settings;

    FloatNoteNoSetListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.updateSummary(preference, newValue);
        Analytics.getInstance().trackEvent("settings",
                "floatNote - when no note is set pref change", newValue.toString());
        return true;
    }
}
