/*
 * Handles the apply button of the date range dialog. It checks the owner's startText and endText,
 * writes a range summary onto the summary view and closes the dialog. Those texts are filled
 * elsewhere in the owner. Here only views are updated; startDate, endDate and the owner's filter
 * map are not touched. A rejected range returns early, so the dialog stays open for correction.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.text.DecimalFormatSymbols;

class ApplyDateFilterListener implements View.OnClickListener {
    final DateFilter owner;

    ApplyDateFilterListener(DateFilter dateFilter) {
        this.owner = dateFilter;
    }

    @Override
    public void onClick(View v) {
        // Both sides blank means no range. The summary and both date fields go back to their
        // unselected look, and the dialog is then closed below.
        if (ResultStringUtils.isBlank(this.owner.startText) && ResultStringUtils.isBlank(this.owner.endText)) {
            // Both are blank, lets reset everything
            this.owner.summaryView.setText(this.owner.context.getString(R.string.all_time_filter));
            // Resource 0 removes the light gray background that marks an active range.
            this.owner.summaryView.setBackgroundResource(0);
            this.owner.summaryView.setTextColor(this.owner.context.getResources().getColor(R.color.matGray));
            this.owner.startDateView.setText(this.owner.context.getString(R.string.click_select));
            this.owner.endDateView.setText(this.owner.context.getString(R.string.click_select));
        } else {
            String start = "";
            String end = "";

            // With only one side set, the range is open-ended. The missing side is shown as the
            // locale's infinity symbol in parentheses, for example "(∞) - end" when only the end
            // was chosen.
            if (ResultStringUtils.isBlank(this.owner.startText)) {
                // One of them is blank, lets set small or big to (infinity)
                start = "(" + DecimalFormatSymbols.getInstance().getInfinity() + ")";
                end = this.owner.endText;
            } else if (ResultStringUtils.isBlank(this.owner.endText)) {
                start = this.owner.startText;
                end = "(" + DecimalFormatSymbols.getInstance().getInfinity() + ")";
            } else {
                end = this.owner.endText;
                start = this.owner.startText;

                // When isBeforeDate is false, only identical texts pass as a one-day range. A
                // start after the end shows a toast and returns without changing the summary or
                // dismissing.
                if (!this.owner.isBeforeDate(start, end)) {

                    if (end.equals(start)) {
                        // Do nothing
                    } else {
                        Toast.makeText(this.owner.context, this.owner.context.getString(R.string.date_selection_error), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }
            }
            // The summary reads "start - end", and the light gray background marks the filter as
            // active.
            this.owner.summaryView.setText(start + " - " + end);
            this.owner.summaryView.setBackgroundColor(this.owner.context.getResources().getColor(R.color.veryLightGray));
            this.owner.summaryView.setTextColor(this.owner.context.getResources().getColor(R.color.matGray));
        }

        // Reached on every path except the rejected range above.
        this.owner.dialog.dismiss();
    }
}
