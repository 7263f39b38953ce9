/*
 * Opens the date range dialog when the time filter row is tapped. The panel's current
 * timeRangeFilter instance is used.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class TimeRangeFilterClickListener implements View.OnClickListener {
    final TransactionFilterPanel owner;

    TimeRangeFilterClickListener(TransactionFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v){
        // Launch the date filter
        this.owner.timeRangeFilter.showDialog();
    }

}
