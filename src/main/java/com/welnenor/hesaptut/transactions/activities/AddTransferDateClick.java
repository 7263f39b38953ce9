/*
 * Opens a date picker for the transfer, seeded from the date already shown in dateText if there is
 * one and from the activity's calendar otherwise. The chosen date goes to the activity's
 * dateSetListener.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.DatePickerDialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.util.Calendar;

class AddTransferDateClick implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    AddTransferDateClick(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {

        if (!ResultStringUtils.isBlank(transferActivity.dateText.getText()
                .toString())) {
            String[] dates = transferActivity.dateText.getText().toString()
                    .split("/");
            // Text that does not split into exactly three parts opens no picker, and a part that
            // isn't a whole number makes parseInt throw. The month is lowered by one because
            // DatePickerDialog counts months from 0.
            if (dates.length == 3) {
                // dd / MM / yyyy
                new DatePickerDialog(transferActivity,
                        transferActivity.dateSetListener, Integer.parseInt(dates[2]),
                        Integer.parseInt(dates[1]) - 1, Integer
                        .parseInt(dates[0])).show();
            }

        } else {
            new DatePickerDialog(transferActivity,
                    transferActivity.dateSetListener, transferActivity.calendar
                    .get(Calendar.YEAR), transferActivity.calendar
                    .get(Calendar.MONTH), transferActivity.calendar
                    .get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
