/*
 * Sets the transaction list's range from DateUtils.getDateAfter(0, -1, 0) to getDateAfter(0, 0, 0)
 * and reloads it. Both bounds are written before refreshList, so the reload reads the new pair.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.view.View;

import com.welnenor.hesaptut.common.util.DateUtils;

class PastMonthFilterListener implements View.OnClickListener {
    final TransactionsFragment f;

    PastMonthFilterListener(TransactionsFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        // The start and end come from different offsets passed to getDateAfter.
        f.startDate = DateUtils.getDateAfter(0, -1, 0);
        f.endDate = DateUtils.getDateAfter(0, 0, 0);
        f.refreshList();
    }
}
