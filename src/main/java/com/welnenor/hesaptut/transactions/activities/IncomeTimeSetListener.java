package com.welnenor.hesaptut.transactions.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

class IncomeTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AddIncomeActivity incomeActivity;

    IncomeTimeSetListener(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay,
                          int minute) {
        // hourOfDay is 0–23. The formatted time goes to both the transaction's time field and
        // the time view, so the two always match.
        SimpleDate date = new SimpleDate(hourOfDay, minute);
        String time = date.formatTime();
        incomeActivity.transaction.setTime(time);
        incomeActivity.timeText.setText(time);
    }
}
