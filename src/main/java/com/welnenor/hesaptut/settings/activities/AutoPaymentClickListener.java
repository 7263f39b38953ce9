/*
 * Copies the auto-payment checkbox state into the shared "options" preferences as a boolean under
 * "AutoPayment", the key that populateAutoPaymentPreference reads back when settings open.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

class AutoPaymentClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    AutoPaymentClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean isChecked = activity.autoPaymentPref.isChecked();

        SharedPreferences.Editor edit = activity.preferences.edit();
        edit.putBoolean("AutoPayment", isChecked);
        edit.commit();

        return false;
    }
}
