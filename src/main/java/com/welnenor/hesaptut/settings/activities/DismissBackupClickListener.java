/*
 * Closes the backup dialog when its Cancel button is clicked, so no backup is started.
 */
package com.welnenor.hesaptut.settings.activities;

import android.app.Dialog;
import android.view.View;

class DismissBackupClickListener implements View.OnClickListener {
    final BackupPreferenceListener parent;
    final Dialog dialog;

    DismissBackupClickListener(BackupPreferenceListener backupPreferenceListener, Dialog dialog) {
        this.parent = backupPreferenceListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the only effect, and the checkbox choices are dropped with the dialog.
        this.dialog.dismiss();
    }
}
