/*
 * Refreshes the app's widgets when its alarm fires by calling CommonUtils.updateWidgets, then logs
 * success or error from the boolean that call returns.
 */
package com.welnenor.hesaptut.tasks.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnenor.hesaptut.common.CommonUtils;

public class UpdateWidgetAlarmReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        Log.d("UPDATE_WIDGET", "Widget is updating...");
        if(CommonUtils.updateWidgets(context)) {
            Log.d("UPDATE_WIDGET", "Widget is updated successfully...");
        } else {
            Log.d("UPDATE_WIDGET", "Widget update task has an error.");
        }

    }

}
