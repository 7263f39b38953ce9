/*
 * Handles the panel's clear button. It rebuilds every filter empty, closes the panel, resets each
 * label, then applies the empty filters so the fragment gets no criteria.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class ClearFilterListener implements View.OnClickListener {
    final TransactionFilterPanel owner;

    ClearFilterListener(TransactionFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v) {
        this.owner.resetFilters();
        this.owner.hide();

        // resetFilters creates new filter objects but leaves the shared value views showing old
        // labels, so each label is reset here.
        this.owner.accountFilter.resetSummary();
        this.owner.categoryFilter.resetSummary();
        this.owner.transactionTypeFilter.clearValue();
        this.owner.descriptionFilter.clearValue();
        this.owner.timeRangeFilter.resetSummary();

        this.owner.applyFilters();
    }

}
