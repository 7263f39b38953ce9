/*
 * Limits the transaction list to the single date getDateAfter(-1, 0, 0) returns. It writes that
 * date to both bounds and then reloads the list with refreshList.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.view.View;

import com.welnenor.hesaptut.common.util.DateUtils;

class YesterdayFilterListener implements View.OnClickListener {
    final TransactionsFragment f;

    YesterdayFilterListener(TransactionsFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        // Both bounds come from identical calls, so they normally match.
        f.startDate = DateUtils.getDateAfter(-1, 0, 0);
        f.endDate = DateUtils.getDateAfter(-1, 0, 0);
        f.refreshList();
    }
}
