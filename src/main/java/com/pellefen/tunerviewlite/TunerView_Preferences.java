/*
 * Shows the settings screen from R.xml.preferences and keeps each preference's summary in step
 * with its value. onCreate walks the screen tree once to fill in summaries. A shared-preference
 * listener, registered only while the activity is in the foreground, refreshes the changed item
 * and copies the protocol choice into GaugeSettings.protocolName. The bt_connect summary is reset
 * from GaugeSettings.btConnectSummary at creation and on every change.
 */
package com.pellefen.tunerviewlite;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;

public class TunerView_Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences sharedPrefs;
    private ListPreference protocolPreference;
    private CheckBoxPreference btConnectPreference;

    /**
     * Recurses through categories and nested screens. A category is not a PreferenceScreen, so
     * after its children it also reaches updateSummary, which leaves it unchanged because it
     * matches none of the three handled types.
     */
    private void updateSummaries(Preference preference) {
        int i;
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory prefCat = (PreferenceCategory) preference;
            for (i = 0; i < prefCat.getPreferenceCount(); i++) {
                updateSummaries(prefCat.getPreference(i));
            }
        }

        if (preference instanceof PreferenceScreen) {
            PreferenceScreen prefScreen = (PreferenceScreen) preference;
            for (i = 0; i < prefScreen.getPreferenceCount(); i++) {
                updateSummaries(prefScreen.getPreference(i));
            }
        } else {
            updateSummary(preference);
        }
    }

    /**
     * List items show the label of the selected entry, checkboxes show a hint based on the stored
     * boolean (false when unset), and text fields show their current text. Other types, and null,
     * are left untouched.
     */
    private void updateSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            CharSequence entry = ((ListPreference) preference).getEntry();
            preference.setSummary(entry);
        } else if (preference instanceof CheckBoxPreference) {
            boolean checked = preference.getSharedPreferences().getBoolean(preference.getKey(), false);
            CheckBoxPreference checkBoxPref = (CheckBoxPreference) preference;
            checkBoxPref.setSummary(checked ? "Uncheck to disable" : "Check to enable");
        } else if (preference instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) preference;
            CharSequence text = editTextPref.getText();
            editTextPref.setSummary(text);
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TunerView", "Preferences");
        this.addPreferencesFromResource(R.xml.preferences);

        int i;
        for (i = 0; i < this.getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = this.getPreferenceScreen().getPreference(i);
            updateSummaries(preference);
        }

        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // This is a different preferences file from the one the listener watches;
        // onSharedPreferenceChanged reads the protocol from here.
        sharedPrefs = this.getSharedPreferences("TunerView", 0);
        btConnectPreference = (CheckBoxPreference) findPreference("bt_connect");
        btConnectPreference.setSummary(GaugeSettings.btConnectSummary);
        protocolPreference = (ListPreference) this.findPreference("protocol_preference");
    }

    /**
     * Unregistering here and registering again in onResume limits change handling to the time the
     * screen is in the foreground.
     */
    protected void onPause() {
        super.onPause();
        this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    protected void onResume() {
        super.onResume();
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Runs after any stored value changes. The protocol name falls back to the list's current
     * value when the TunerView file has no entry, and String.valueOf turns a null value into
     * "null". When key is bt_connect, updateSummary replaces the GaugeSettings summary set just
     * above with the checkbox hint. A key with no preference on screen gives null, which
     * updateSummary ignores.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        protocolPreference = (ListPreference) this.findPreference("protocol_preference");
        btConnectPreference = (CheckBoxPreference) findPreference("bt_connect");
        btConnectPreference.setSummary(GaugeSettings.btConnectSummary);
        GaugeSettings.protocolName = this.sharedPrefs.getString("protocol_preference", String.valueOf(this.protocolPreference.getValue()));
        Preference pref = findPreference(key);
        this.updateSummary(pref);
    }
}
