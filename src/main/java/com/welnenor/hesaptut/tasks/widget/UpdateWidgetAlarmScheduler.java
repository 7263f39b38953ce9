/*
 * Registers and checks a daily wake-up alarm that broadcasts to UpdateWidgetAlarmReceiver just
 * after midnight. The constructor builds the Intent once, and both methods wrap it with request
 * code 0 so they refer to the same alarm.
 */
package com.welnenor.hesaptut.tasks.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welnenor.hesaptut.tasks.BootCompleteReceiver;

import java.util.Calendar;

public class UpdateWidgetAlarmScheduler {

    private Context context;
    private AlarmManager alarmManager;
    private Intent intent;
    ComponentName componentName;

    public UpdateWidgetAlarmScheduler(Context context) {
        this.context = context;
        alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        intent = new Intent(context, UpdateWidgetAlarmReceiver.class);
        intent.setAction("com.karakasli.hesaptut.updatewidget");
        componentName = new ComponentName(context, BootCompleteReceiver.class);
    }

    public void schedule() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Hour, minute and second are set to 00:01:01 today, while the milliseconds stay as now.
        // Unless schedule is called before 00:01:01, that moment has already passed, so the first
        // delivery comes soon and later ones follow about a day apart.
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 01);
        calendar.set(Calendar.SECOND, 01);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this Intent, so rescheduling
        // sets up one alarm rather than stacking several.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public boolean isScheduled() {
        // A null from FLAG_NO_CREATE means no matching PendingIntent exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

}
