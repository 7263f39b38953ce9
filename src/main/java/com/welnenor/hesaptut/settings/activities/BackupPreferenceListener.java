/*
 * Responds to a click on the backup preference by building a custom dialog with database and
 * images checkboxes. OK is wired to BackupConfirmClickListener and Cancel to
 * DismissBackupClickListener, and both receive this listener and the dialog.
 */
package com.welnenor.hesaptut.settings.activities;

import android.app.Dialog;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class BackupPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    BackupPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Dialog dialog = new Dialog(activity, R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_backup_template);
        // Views are looked up only after setContentView has inflated the layout, because the
        // lookups would find nothing before it.
        TextView btnOk = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        final CheckBox checkDatabase = (CheckBox) dialog.findViewById(R.id.databaseBackup);
        final CheckBox checkImages = (CheckBox) dialog.findViewById(R.id.transactionImagesBackup);
        btnOk.setOnClickListener(new BackupConfirmClickListener(this, checkDatabase, checkImages, dialog));
        btnCancel.setOnClickListener(new DismissBackupClickListener(this, dialog));
        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}
