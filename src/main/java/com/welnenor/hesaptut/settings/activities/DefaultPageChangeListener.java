/*
 * Stores the newly picked default page, a drawer position supplied by
 * populateDefaultPagePreference, as a string under "defaultPageIndex"; returning true lets the
 * ListPreference keep the new value as well.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

class DefaultPageChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    DefaultPageChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String updatedValue = newValue.toString();
        SharedPreferences.Editor edit = activity.preferences.edit();
        edit.putString("defaultPageIndex", updatedValue);
        edit.commit();

        return true;
    }
}
