/*
 * Processes due transactions once per alarm through CommonUtils.processDueTransactions and logs
 * whether that call reported success.
 */
package com.welnenor.hesaptut.tasks.installment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnenor.hesaptut.common.CommonUtils;

public class CheckInstallmentsAlarmReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        Log.d("CHECK_INSTALLMENTS", "Checking Installments...");

        // The result is a boxed Boolean, so a null return would throw when it is unboxed in the if
        // test.
        Boolean result = CommonUtils.processDueTransactions(context);
        if(result) {
            Log.d("CHECK_INSTALLMENTS", "Checked Installments successfully...");
        } else {
            Log.d("CHECK_INSTALLMENTS", "Checked Installments has an error.");
        }
    }
}
