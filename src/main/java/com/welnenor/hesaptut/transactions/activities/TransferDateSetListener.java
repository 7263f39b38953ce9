package com.welnenor.hesaptut.transactions.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

class TransferDateSetListener implements DatePickerDialog.OnDateSetListener {

    final AddTransferActivity transferActivity;

    TransferDateSetListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The picker month is zero-based, so 0 becomes 1. The date holds year-month-day, while
        // the display date and field show day-month-year.
        SimpleDate simpleDate = new SimpleDate(day, month + 1, year);
        transferActivity.transaction.setDate(simpleDate.formatYearMonthDay());
        transferActivity.transaction.setDisplayDate(simpleDate.formatDayMonthYear());
        transferActivity.dateText.setText(simpleDate.formatDayMonthYear());
    }
}
