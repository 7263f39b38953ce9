/*
 * Stores a newly chosen backup period as a string under the "backupperiod" key of the activity's
 * shared preferences, committing it at once.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

class BackupPeriodChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    BackupPeriodChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        editor.putString("backupperiod", value);
        editor.commit();
        // Returning true also lets the Preference update its own state with the new value, unlike
        // the email and password listeners, which return false.
        return true;
    }
}
