/*
 * Opens a 24-hour time picker on the transfer screen. It is preset from timeText or, when that is
 * blank, from the activity's calendar, and the picked time is passed to the activity's
 * timeSetListener.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.TimePickerDialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.util.Calendar;

class TransferTimePickClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    TransferTimePickClickListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        if(!ResultStringUtils.isBlank(transferActivity.timeText.getText().toString())) {
            // Text like 07:30 splits into hour 7 and minute 30; text that does not split into
            // exactly two parts opens no dialog.
            String[] items = transferActivity.timeText.getText().toString().split(":");
            if(items.length == 2) {
                new TimePickerDialog(transferActivity, transferActivity.timeSetListener,
                        Integer.parseInt(items[0]), Integer.parseInt(items[1]), true).show();
            }
        } else {
            new TimePickerDialog(transferActivity, transferActivity.timeSetListener,
                    transferActivity.calendar.get(Calendar.HOUR_OF_DAY),
                    transferActivity.calendar.get(Calendar.MINUTE), true).show();
        }
    }
}
