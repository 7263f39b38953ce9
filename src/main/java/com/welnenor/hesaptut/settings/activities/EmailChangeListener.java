/*
 * Validates a new email address, saves it under "mail" in the activity's preferences, and
 * refreshes the mail field. An invalid address only shows a toast and is not saved.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.Toast;

import com.welnenor.hesaptut.R;

class EmailChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    EmailChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        // An empty string is accepted so the user can clear the address. Any other value must pass
        // isValidEmail.
        if (this.activity.isValidEmail(value) || value.equals("")) {
            SharedPreferences.Editor editor = this.activity.preferences.edit();
            editor.putString("mail", value);
            editor.commit();
            // The field is refreshed from the value just stored, because the false return below
            // stops the Preference from saving it itself.
            this.activity.mailPref.setText(this.activity.preferences.getString("mail", ""));
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
