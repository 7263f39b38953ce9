package com.welnenor.hesaptut.transactions.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

class ExpenseDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AddExpenseActivity expenseActivity;

    ExpenseDateSetListener(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePicker months are zero-based (0 is January), so 1 is added before formatting.
        SimpleDate date = new SimpleDate(dayOfMonth, monthOfYear + 1, year);
        // The same date is stored twice: the date gets year-month-day, and the display date gets the
        // day-month-year form that is also shown.
        expenseActivity.transaction.setDate(date.formatYearMonthDay());
        expenseActivity.transaction.setDisplayDate(date.formatDayMonthYear());
        expenseActivity.dateTextView.setText(date.formatDayMonthYear());
    }
}
