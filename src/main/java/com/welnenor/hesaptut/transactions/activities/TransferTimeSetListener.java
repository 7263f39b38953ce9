package com.welnenor.hesaptut.transactions.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

class TransferTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final AddTransferActivity transferActivity;

    TransferTimeSetListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // The formatted time goes into both the transaction's time and the visible field, so
        // the two stay equal.
        SimpleDate simpleDate = new SimpleDate(hour, minute);
        transferActivity.transaction.setTime(simpleDate.formatTime());
        transferActivity.timeText.setText(simpleDate.formatTime());
    }
}
