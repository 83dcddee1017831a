/*
 * Opens the about dialog through the settings fragment's fragment manager when its preference is
 * clicked. It logs the click to analytics and returns false, so the click is not reported as
 * handled.
 */
package com.lannevan.contactnote.ui.editnote;

import android.preference.Preference;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.ui.dialogs.AboutDialog;

class AboutClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settings;

    AboutClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AboutDialog.showAbout(settings.getFragmentManager());
        Analytics.getInstance().trackEvent("settings", "about clicked");
        return false;
    }
}
