/*
 * Acts as the callback for the DateFilter end-date picker. It keeps owner.endText, owner.endDate
 * and owner.endDateView in step, so the view shows the same text that was stored.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welnenor.hesaptut.common.database.SimpleDate;

/**
 * Stores the picked end date on the owner in both the display form and the year-month-day form.
 */
class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateFilter owner;

    EndDateSetListener(DateFilter dateFilter) {
        this.owner = dateFilter;
    }

    /**
     * The picker reports months from zero, hence month + 1. DateFieldClickListener splits endText
     * on "/" as day/month/year, so the display format must keep that shape.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Create a SimpleDate object
        SimpleDate simpleDate = new SimpleDate(day, month + 1, year);
        this.owner.endText = simpleDate.formatDayMonthYear();
        // Both strings come from one SimpleDate, so the displayed and stored end dates always
        // describe the same day. The text is stored before the view shows it.
        this.owner.endDate = simpleDate.formatYearMonthDay();
        // Set the new text
        this.owner.endDateView.setText(this.owner.endText);
    }
}
