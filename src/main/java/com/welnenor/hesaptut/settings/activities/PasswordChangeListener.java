/*
 * Saves a new password under "pass" in the activity's preferences without validation, then
 * refreshes the password field from the stored value.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

class PasswordChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    PasswordChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        editor.putString("pass", value);
        editor.commit();
        this.activity.passwordPref.setText(this.activity.preferences.getString("pass", ""));
        // Returning false keeps the Preference from storing the value itself, so the manual commit
        // above is the only write.
        return false;
    }
}
