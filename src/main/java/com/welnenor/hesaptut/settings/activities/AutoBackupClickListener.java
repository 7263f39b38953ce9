/*
 * Reacts to a click on the auto-backup checkbox. It saves the new checked state as the string
 * "true" or "false" under "autodb", then schedules or cancels the backup alarm to match.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.welnenor.hesaptut.tasks.backup.BackupTaskAlarmScheduler;

class AutoBackupClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    AutoBackupClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean isChecked = activity.autoBackupPref.isChecked();

        SharedPreferences.Editor edit = activity.preferences.edit();
        edit.putString("autodb", Boolean.toString(isChecked));
        edit.commit();

        BackupTaskAlarmScheduler alarmScheduler = new BackupTaskAlarmScheduler(activity.context);
        if (isChecked) {
            alarmScheduler.schedule();
        } else {
            alarmScheduler.cancel();
        }

        // Returning false leaves the preference to carry on with its default click handling.
        return false;
    }
}
