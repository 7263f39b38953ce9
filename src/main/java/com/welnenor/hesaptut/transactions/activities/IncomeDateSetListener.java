/*
 * Writes a date picked for an income into the activity's transaction and its date label.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

/** Sets the date of the transaction. */
class IncomeDateSetListener implements DatePickerDialog.OnDateSetListener {

	final AddIncomeActivity activity;

	IncomeDateSetListener(final AddIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
		// The picker's month is 0-11, so month 2 becomes 3 (March).
		final SimpleDate date = new SimpleDate(dayOfMonth, monthOfYear + 1,
				year);
		// Stored as year-month-day, shown as day-month-year.
		activity.transaction.setDate(date.formatYearMonthDay());
		activity.transaction.setDisplayDate(date.formatDayMonthYear());
		activity.dateText.setText(date.formatDayMonthYear());
	}
}
