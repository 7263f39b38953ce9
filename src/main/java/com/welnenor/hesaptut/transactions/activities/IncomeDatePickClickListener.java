/*
 * Opens a date picker for the income screen. It is preset from the day/month/year text in dateText
 * or, when that is blank, from the activity's calendar, and the picked date goes to
 * dateSetListener.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.DatePickerDialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.util.Calendar;

class IncomeDatePickClickListener implements View.OnClickListener {

    final AddIncomeActivity incomeActivity;

    IncomeDatePickClickListener(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void onClick(View v) {
        if(!ResultStringUtils.isBlank(incomeActivity.dateText.getText().toString())) {
            String[] items = incomeActivity.dateText.getText().toString().split("/");
            if(items.length == 3) {
                // The text is day/month/year, so items[2] is the year and items[0] the day; the
                // month is lowered by one because the dialog counts months from 0, so 3 becomes 2.
                new DatePickerDialog(incomeActivity, incomeActivity.dateSetListener,
                        Integer.parseInt(items[2]), Integer.parseInt(items[1]) - 1, Integer.parseInt(items[0])).show();
            }
        } else {
            new DatePickerDialog(incomeActivity, incomeActivity.dateSetListener,
                    incomeActivity.calendar.get(Calendar.YEAR), incomeActivity.calendar.get(Calendar.MONTH),
                    incomeActivity.calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
