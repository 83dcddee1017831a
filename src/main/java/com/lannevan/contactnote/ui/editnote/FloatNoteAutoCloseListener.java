/*
 * For the auto-close time preference, it updates the summary from the new value before it is
 * stored and logs that value to analytics. It returns true so the new value is accepted and saved.
 */
package com.lannevan.contactnote.ui.editnote;

import android.preference.Preference;

import com.lannevan.contactnote.analytics.Analytics;

class FloatNoteAutoCloseListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settings;

    FloatNoteAutoCloseListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.updateSummary(preference, newValue);
        Analytics.getInstance().trackEvent("settings",
                "floatNote - time to auto close pref change", newValue.toString());
        return true;
    }
}
