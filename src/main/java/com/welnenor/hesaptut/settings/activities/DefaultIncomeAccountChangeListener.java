/*
 * Stores the chosen default income account as an int under defaultiaccount in the activity's
 * shared preferences.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

class DefaultIncomeAccountChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    DefaultIncomeAccountChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        // A non-numeric newValue throws NumberFormatException below, before anything is written.
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        editor.putInt("defaultiaccount", Integer.parseInt(value));
        // commit() writes synchronously, so the value is stored by the time the listener returns.
        editor.commit();
        return true;
    }
}
