/*
 * Registers and checks a daily wake-up alarm that broadcasts to CheckInstallmentsAlarmReceiver,
 * aimed at 08:00 with the current minute kept. Both methods wrap the constructor's single Intent
 * with request code 0, which is how isScheduled finds the alarm that schedule made.
 */
package com.welnenor.hesaptut.tasks.installment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class CheckInstallmentsAlarmScheduler {

    private Context context;
    private AlarmManager alarmManager;
    private Intent intent;

    public CheckInstallmentsAlarmScheduler(Context context) {
        this.context = context;
        alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        intent = new Intent(context, CheckInstallmentsAlarmReceiver.class);
        intent.setAction("com.karakasli.hesaptut.checkinstallment");
    }

    public void schedule() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Called at 09:15, the first trigger is 08:15 today, which has already passed, so it fires
        // soon. Called at 07:15, it waits until 08:15.
        calendar.set(Calendar.HOUR_OF_DAY, 8);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // INTERVAL_DAY is 86,400,000 ms. Inexact repeating lets each delivery drift so the system
        // can group it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public boolean isScheduled() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

}
