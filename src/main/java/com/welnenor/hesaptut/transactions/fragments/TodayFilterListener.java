/*
 * Limits the transaction list to a single day, the date getDateAfter returns for zero offsets. It
 * reloads the list once both startDate and endDate hold that value.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.view.View;

import com.welnenor.hesaptut.common.util.DateUtils;

/**
 * Holds the transactions fragment whose date bounds this listener writes and whose list it
 * reloads.
 */
class TodayFilterListener implements View.OnClickListener {
    final TransactionsFragment f;

    TodayFilterListener(TransactionsFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        // The end reuses the start value, so both bounds are always equal.
        f.startDate = DateUtils.getDateAfter(0, 0, 0);
        f.endDate = f.startDate;
        f.refreshList();
    }
}
