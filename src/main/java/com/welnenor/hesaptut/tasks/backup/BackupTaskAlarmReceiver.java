/*
 * Runs one backup each time the backup alarm broadcast arrives, then writes the outcome to the
 * debug log; nothing is reported back to the sender.
 */
package com.welnenor.hesaptut.tasks.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnenor.hesaptut.common.backup.BackupManager;

public class BackupTaskAlarmReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        Log.d("BACKUP_ALARM", "Backup task is running...");
        // The four flags are passed by position to BackupManager, which defines what they mean.
        // createBackup's boolean result only decides which log line is written.
        BackupManager backupManager = new BackupManager(context, true, true, false, true);

        if(backupManager.createBackup()) {
            Log.d("BACKUP_ALARM", "Backup task is completed successfully!");
        } else {
            Log.d("BACKUP_ALARM", "Backup task has an error!");
        }

    }
}
