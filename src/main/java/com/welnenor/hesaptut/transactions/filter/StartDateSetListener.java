/*
 * Works as the start-date counterpart of EndDateSetListener. It builds owner.startText and
 * owner.startDate from one SimpleDate and shows startText in startDateView.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateFilter owner;
	
	StartDateSetListener(DateFilter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are 0-based, hence the +1.
		SimpleDate dd = new SimpleDate(dayOfMonth,monthOfYear+1,year);
		owner.startText = dd.formatDayMonthYear();
		// Only the start fields change here, and the summary is left untouched.
		owner.startDate = dd.formatYearMonthDay();
		// The view is set last from the stored field, so it matches what the filter keeps.
		owner.startDateView.setText(owner.startText);
	}

}
