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
    public void onClick(View arg0) {
        new BackupManager(this.parent.activity, Boolean.valueOf(this.checkDatabase.isChecked()), Boolean.valueOf(this.checkImages.isChecked()), Boolean.valueOf(true), Boolean.valueOf(false)).createBackup();
        this.dialog.dismiss();
    }
}
