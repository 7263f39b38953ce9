/*
 * Opens a 24-hour time picker for the expense screen. It starts from the time shown in
 * timeTextView or, when that field is blank, from the activity's calendar, and the picked time
 * goes to the activity's timeSetListener.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.TimePickerDialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.util.Calendar;

class ExpenseTimePickClickListener implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    ExpenseTimePickClickListener(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        if(!ResultStringUtils.isBlank(expenseActivity.timeTextView.getText().toString())) {
            // Text like 9:45 splits into hour 9 and minute 45; text that does not split into
            // exactly two parts opens no dialog.
            String[] items = expenseActivity.timeTextView.getText().toString().split(":");
            if(items.length == 2) {
                new TimePickerDialog(expenseActivity, expenseActivity.timeSetListener,
                        Integer.parseInt(items[0]), Integer.parseInt(items[1]), true).show();
            }
        } else {
            new TimePickerDialog(expenseActivity, expenseActivity.timeSetListener,
                    expenseActivity.calendar.get(Calendar.HOUR_OF_DAY),
                    expenseActivity.calendar.get(Calendar.MINUTE), true).show();
        }
    }
}
