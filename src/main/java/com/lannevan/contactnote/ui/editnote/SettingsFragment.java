/*
 * Shows the app's settings from two preference XML resources in one PreferenceFragment. It keeps
 * the float-note preference summaries in line with their stored values and attaches click
 * listeners to the ftue and about entries. getPreferenceValue reads the same default
 * SharedPreferences for any SettingKey without needing a fragment instance.
 */
package com.lannevan.contactnote.ui.editnote;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.interfaces.ToolbarProvider;

public class SettingsFragment extends PreferenceFragment implements ToolbarProvider {

    private Toolbar toolbar;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Uses the application context, so it works from anywhere in the app; it returns defaultValue
     * when the key has no stored value.
     */
    public static String getPreferenceValue(SettingKey settingKey, String defaultValue) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext());
        return shared.getString(settingKey.getKey(), defaultValue);
    }

    public SettingsFragment() {

    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        toolbar = (Toolbar)rootView.findViewById(R.id.settings_toolbar);

        rootView.setBackgroundColor(getResources().getColor(R.color.screen_background));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both XML resources are added in onCreate, before onCreateView, so findPreference can
        // find their entries immediately.
        setHasOptionsMenu(true);

        //first category
        addPreferencesFromResource(R.xml.pref_float_note_settings);

        // Both keys must be present in pref_float_note_settings, because findPreference returns
        // null for a missing key and the calls below use the results directly.
        Preference floatNoteNoSetBehaviorPref = findPreference(SettingKey.FLOAT_NOTE_SHOW_EVEN_IF_NOT_SET.getKey());
        Preference autoCloseTimePref = findPreference(SettingKey.FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE.getKey());

        initSummary(floatNoteNoSetBehaviorPref);
        initSummary(autoCloseTimePref);

        floatNoteNoSetBehaviorPref.setOnPreferenceChangeListener(new FloatNoteNoSetListener(this));
        autoCloseTimePref.setOnPreferenceChangeListener(new FloatNoteAutoCloseListener(this));

        //second category
        addPreferencesFromResource(R.xml.pref_general);

        // The general entries exist only after the second resource is appended, so these lookups
        // must follow that addPreferencesFromResource call.
        findPreference(SettingKey.GENERAL_FTUE.getKey()).setOnPreferenceClickListener(new FtueClickListener(this));
        findPreference(SettingKey.GENERAL_ABOUT.getKey()).setOnPreferenceClickListener(new AboutClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().trackScreen("settings");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear(); //no options
        inflater.inflate(R.menu.menu_empty, menu);
    }

    private void initSummary(Preference p) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(p.getContext());

        // A missing value reads as an empty string, which gives a ListPreference no summary unless
        // one of its entries has an empty value.
        String value = sharedPrefs.getString(p.getKey(), "");
        updateSummary(p, value);
    }

    void updateSummary(Preference p, Object value) {
        // value must not be null because toString is called on it. For a ListPreference, a stored
        // value found at index 2 shows getEntries()[2], and an unmatched value clears the summary;
        // other preferences show the raw string.
        String stringValue = value.toString();

        if (p instanceof ListPreference) {

            ListPreference listPreference = (ListPreference) p;
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            p.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);

        } else {
            p.setSummary(stringValue);
        }
    }
}
