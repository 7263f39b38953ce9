/*
 * Handles the clear button of the date range dialog. It nulls the owner's stored start and end
 * dates and their texts, so later reads of the range see no bounds. It then returns both date
 * fields and the summary to their unselected look, and leaves the dialog open.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

import com.welnenor.hesaptut.R;

class ClearDateFilterListener implements View.OnClickListener {
    final DateFilter owner;

    ClearDateFilterListener(DateFilter dateFilter) {
        this.owner = dateFilter;
    }

    @Override
    public void onClick(View v) {
        this.owner.startDate = null;
        this.owner.startText = null;

        this.owner.endDate = null;
        this.owner.endText = null;

        this.owner.startDateView.setText(this.owner.context.getString(R.string.click_select));
        this.owner.endDateView.setText(this.owner.context.getString(R.string.click_select));

        // Reset the summary view and set the text color to gray
        this.owner.summaryView.setText(this.owner.context.getString(R.string.all_time_filter));
        this.owner.summaryView.setBackgroundResource(0);
        this.owner.summaryView.setTextColor(this.owner.context.getResources().getColor(R.color.matGray));
    }
}
