/*
 * Registers, checks and removes a repeating wake-up alarm that broadcasts to
 * BackupTaskAlarmReceiver. The constructor builds one explicit Intent with a fixed action. Each
 * method wraps that Intent in a broadcast PendingIntent with request code 0, so schedule,
 * isScheduled and cancel all address the same alarm. The repeat interval comes from the
 * backupperiod entry of the options preferences, read as a string of hours.
 */
package com.welnenor.hesaptut.tasks.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class BackupTaskAlarmScheduler {

    private Context context;
    private AlarmManager alarmManager;
    private Intent intent;
    private SharedPreferences preferences;
    /**
     * One hour in milliseconds, 3,600,000. Multiplying it by the stored period in hours gives the
     * repeat interval.
     */
    public static  int hourInMillis = 3600 * 1000;

    public BackupTaskAlarmScheduler(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("options", Context.MODE_PRIVATE);
        alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        intent = new Intent(context, BackupTaskAlarmReceiver.class);
        intent.setAction("com.karakasli.hesaptut.backuptask");
    }

    public void cancel() {
        // FLAG_CANCEL_CURRENT yields a PendingIntent whose Intent matches the registered one, so
        // AlarmManager.cancel still finds the alarm. Cancelling the PendingIntent itself
        // afterwards is what makes isScheduled return false.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public void schedule() {

        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent, so calling schedule again
        // replaces the alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour changes; minutes and seconds stay as now. At 14:37 the first trigger
        // becomes 01:37 today, which has already passed, and AlarmManager delivers a past trigger
        // time as soon as it can.
        calendar.set(Calendar.HOUR_OF_DAY, 1);

        // Backup period is stored in hours
        int backupPeriod = Integer.parseInt(this.preferences.getString("backupperiod", "24"));

        // For example, 24 hours gives 86,400,000 ms; the product is a long, so 720 hours fits.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (long) backupPeriod * hourInMillis, pendingIntent);
    }

    public boolean isScheduled() {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only reports
        // whether a matching one still exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

}
