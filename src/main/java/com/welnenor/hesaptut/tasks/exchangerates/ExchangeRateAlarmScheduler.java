/*
 * Registers and checks a repeating wake-up alarm that broadcasts to ExchangeRateAlarmReceiver
 * every four hours, first aimed at 01:00 with the current minute kept. The single Intent built in
 * the constructor, used with request code 0, ties schedule and isScheduled to the same alarm.
 */
package com.welnenor.hesaptut.tasks.exchangerates;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ExchangeRateAlarmScheduler {

    private Context context;
    private AlarmManager alarmManager;
    private Intent intent;
    public static  int hourInMillis = 3600 * 1000;

    public ExchangeRateAlarmScheduler(Context context) {
        this.context = context;
        alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        intent = new Intent(context, ExchangeRateAlarmReceiver.class);
        intent.setAction("com.karakasli.hesaptut.updateexchangerates");
    }

    public void schedule() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 1);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this Intent before making a new
        // one, so a repeated schedule call registers the alarm afresh.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 4 × 3,600,000 gives 14,400,000 ms. Because the alarm is inexact, the system may shift
        // each trigger to batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 4 * hourInMillis, pendingIntent);
    }

    public boolean isScheduled() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

}
