/*
 * Opens a date picker for the start or end field, chosen by the tapped view's id. The picker is
 * preset from that field's stored text, or from the owner's calendar when the text is blank. A
 * picked date goes to the owner's start or end date set listener, matching the tapped field.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.app.DatePickerDialog;
import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.util.Calendar;

class DateFieldClickListener implements View.OnClickListener {
    final DateFilter owner;

    DateFieldClickListener(DateFilter dateFilter) {
        this.owner = dateFilter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startDateTxt) {
            // Stored text is read as day/month/year. The month part is lowered by one because
            // DatePickerDialog takes a zero-based month. Text that does not split into exactly
            // three parts opens no picker.
            if (!ResultStringUtils.isBlank(this.owner.startText)) {
                String[] date = this.owner.startText.split("/");
                if (date.length == 3) {
                    new DatePickerDialog(this.owner.context, this.owner.startDateSetListener, Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0])).show();
                }

            } else {
                // Calendar.MONTH is already zero-based, so it is passed unchanged.
                new DatePickerDialog(this.owner.context, this.owner.startDateSetListener, this.owner.calendar.get(Calendar.YEAR), this.owner.calendar.get(Calendar.MONTH),
                        this.owner.calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        } else if (v.getId() == R.id.endDateTxt) {
            // Same parsing as the start field, but the picked date goes to the end date listener.
            if (!ResultStringUtils.isBlank(this.owner.endText)) {
                String[] date = this.owner.endText.split("/");
                if (date.length == 3) {
                    new DatePickerDialog(this.owner.context, this.owner.endDateSetListener, Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0])).show();
                }

            } else {
                new DatePickerDialog(this.owner.context, this.owner.endDateSetListener, this.owner.calendar.get(Calendar.YEAR), this.owner.calendar.get(Calendar.MONTH),
                        this.owner.calendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        }
    }

}
