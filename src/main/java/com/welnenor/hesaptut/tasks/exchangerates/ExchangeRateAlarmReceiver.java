/*
 * Refreshes exchange rates when its alarm fires. It asks for rates from the main currency to each
 * distinct currency that FinanceQueries returns, then logs according to the returned value.
 */
package com.welnenor.hesaptut.tasks.exchangerates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;

public class ExchangeRateAlarmReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        Log.d("UPDATE_EXCHANGE_RATES", "Exchange Rates is updating...");
        // The returned number is compared as a float against exactly 0.0. A zero result writes the
        // success message; any other value writes the error message.
        if(ExchangeRateUtils.fetchRate(CurrencyUtils.getMainCurrency(context), FinanceQueries.getDistinctCurrencies(context), context).floatValue() == 0.0F) {
            Log.d("UPDATE_EXCHANGE_RATES", "Exchange Rates is updated successfully...");
        } else {
            Log.d("UPDATE_EXCHANGE_RATES", "Exchange Rates update task has an error.");
        }

    }

}
