/*
 * Opens a 24-hour time picker for the income screen. It is preset from timeText or, when that is
 * blank, from the activity's calendar, and the result goes to timeSetListener.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.TimePickerDialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.util.Calendar;

class IncomeTimePickClickListener implements View.OnClickListener {

    final AddIncomeActivity incomeActivity;

    IncomeTimePickClickListener(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void onClick(View v) {
        if(!ResultStringUtils.isBlank(incomeActivity.timeText.getText().toString())) {
            // Only text that splits on the colon into two parts, such as 18:05, opens the dialog,
            // here at hour 18 and minute 5.
            String[] items = incomeActivity.timeText.getText().toString().split(":");
            if(items.length == 2) {
                new TimePickerDialog(incomeActivity, incomeActivity.timeSetListener,
                        Integer.parseInt(items[0]), Integer.parseInt(items[1]), true).show();
            }
        } else {
            new TimePickerDialog(incomeActivity, incomeActivity.timeSetListener,
                    incomeActivity.calendar.get(Calendar.HOUR_OF_DAY),
                    incomeActivity.calendar.get(Calendar.MINUTE), true).show();
        }
    }
}
