/*
 * Handles the OK button of the backup dialog. It reads the database and images checkboxes, starts
 * a backup through BackupManager with those choices, and then closes the dialog.
 */
package com.welnenor.hesaptut.settings.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.welnenor.hesaptut.common.backup.BackupManager;

class BackupConfirmClickListener implements View.OnClickListener {
    final CheckBox checkImages;
    final CheckBox checkDatabase;
    final Dialog dialog;
    final BackupPreferenceListener parent;

    BackupConfirmClickListener(BackupPreferenceListener backupPreferenceListener, CheckBox checkDatabase, CheckBox checkImages, Dialog dialog) {
        this.parent = backupPreferenceListener;
        this.checkDatabase = checkDatabase;
        this.checkImages = checkImages;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The checkbox states are read when the button is clicked, not when the listener is built,
        // so the backup follows the user's last choice before OK.
        new BackupManager(this.parent.activity, this.checkDatabase.isChecked(), this.checkImages.isChecked(), true, false).createBackup();
        this.dialog.dismiss();
    }
}
