/*
 * Opens a date picker for an expense, starting at the day/month/year text already in the
 * activity's date field, or at the activity's calendar when that field is blank; the picked date
 * goes to the activity's date-set listener.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.DatePickerDialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.util.Calendar;

/** Shows a date picker dialog on click. */
class ExpenseDateClickListener implements View.OnClickListener {

	final AddExpenseActivity activity;

	ExpenseDateClickListener(final AddExpenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final String amount = activity.dateTextView.getText().toString();
		if (!ResultStringUtils.isBlank(amount)) {
			final String dates = activity.dateTextView.getText().toString();
			final String[] date = dates.split("/");
			// Only text with exactly three slash parts opens a picker; e.g. 07/03/2024 starts at
			// day 7, month index 2, year 2024.
			if (date.length == 3) {
				final int year = Integer.parseInt(date[2]);
				// -1 since the calendar's month accepts month param as 0-11
				final int month = Integer.parseInt(date[1]) - 1;
				final int day = Integer.parseInt(date[0]);
				new DatePickerDialog(activity, activity.dateSetListener, year, month,
						day).show();
			}
		} else {
			// The calendar's month is already 0-11.
			new DatePickerDialog(activity, activity.dateSetListener,
					activity.calendar.get(Calendar.YEAR),
					activity.calendar.get(Calendar.MONTH),
					activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	}
}
