/*
 * Removes both date bounds from the list fragment's filter, then asks the fragment to reload its
 * list without any date range.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.view.View;

class ClearDateRangeListener implements View.OnClickListener {
    final TransactionsFragment f;

    ClearDateRangeListener(TransactionsFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.startDate = null;
        f.endDate = null;
        f.refreshList();
    }
}
