/*
 * Launches FTUEActivity from the settings fragment's activity when its preference is clicked and
 * logs the click. It returns false so the click is not reported as consumed.
 */
package com.lannevan.contactnote.ui.editnote;

import android.preference.Preference;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.ui.activities.FTUEActivity;

class FtueClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settings;

    FtueClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FTUEActivity.launch(settings.getActivity());
        Analytics.getInstance().trackEvent("settings", "ftue clicked");
        return false;
    }
}
