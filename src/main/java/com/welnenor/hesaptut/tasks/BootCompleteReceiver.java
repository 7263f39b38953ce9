/*
 * Reschedules the app's alarms after the device has booted. The backup alarm is set only when the
 * "autodb" option is on. The widget update, installment check and exchange rate alarms are always
 * set. Each one is scheduled through its own scheduler class, which receives the context.
 */
package com.welnenor.hesaptut.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welnenor.hesaptut.tasks.backup.BackupTaskAlarmScheduler;
import com.welnenor.hesaptut.tasks.installment.CheckInstallmentsAlarmScheduler;
import com.welnenor.hesaptut.tasks.exchangerates.ExchangeRateAlarmScheduler;
import com.welnenor.hesaptut.tasks.widget.UpdateWidgetAlarmScheduler;

/**
 * BootCompleteReceiver is used to schedule the app's periodic alarms again after a reboot.
 * This broadcast receiver will handle the ACTION_BOOT_COMPLETED broadcast message. This broadcast
 * message is sent to all listener when the device finishes booting.
 * 
 */
public class BootCompleteReceiver extends BroadcastReceiver {
	
	/**
	 * Reschedules the periodic alarms (the backup alarm only if auto backup is enabled).
	 * This method is called each time the device is rebooted.
	 *
	 * @param context The Context in which the receiver is running.
	 * @param intent The Intent being received.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        	//if autobackup is enabled,then start alarm again
			SharedPreferences prefs = context.getSharedPreferences("options", Context.MODE_PRIVATE);
			// The flag is stored as the string "true" or "false", not as a boolean. A missing key
			// reads as "false", so no backup alarm is set.
			String autodb = prefs.getString("autodb", "false");
			if(autodb.equals("true")){
				final BackupTaskAlarmScheduler scheduler = new BackupTaskAlarmScheduler(context);
				scheduler.schedule();
			}
			
			//Start Update Widget Alarm
			new UpdateWidgetAlarmScheduler(context).schedule();
			// These schedulers run on every boot, whatever the stored options are.
			new CheckInstallmentsAlarmScheduler(context).schedule();
			new ExchangeRateAlarmScheduler(context).schedule();
		}
	}
	
}
