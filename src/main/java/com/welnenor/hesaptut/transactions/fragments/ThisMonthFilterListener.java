/*
 * Sets the transaction list's range from formatYearMonthFirst to formatYearMonthDay of a fresh
 * SimpleDate. It then reloads the list with refreshList once both fields are updated.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.view.View;

import com.welnenor.hesaptut.common.database.SimpleDate;

class ThisMonthFilterListener implements View.OnClickListener {
    final TransactionsFragment f;

    ThisMonthFilterListener(TransactionsFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        // A single SimpleDate feeds both bounds, so start and end come from the same moment.
        SimpleDate date = new SimpleDate();
        f.startDate = date.formatYearMonthFirst();
        f.endDate = date.formatYearMonthDay();
        f.refreshList();
    }
}
