/*
 * Writes the time picked in the time dialog to both the transaction and the on-screen time label
 * as the same formatted string.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

class AddExpenseTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseTimeSetListener(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute are given; SimpleDate.formatTime turns them into the stored text.
        SimpleDate date = new SimpleDate(hourOfDay, minute);

        expenseActivity.transaction.setTime(date.formatTime());
        expenseActivity.timeTextView.setText(date.formatTime());
    }
}
