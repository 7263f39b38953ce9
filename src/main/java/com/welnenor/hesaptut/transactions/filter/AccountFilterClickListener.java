/*
 * Opens the account filter dialog when the panel's account row is tapped. The panel's
 * accountFilter field is read on each click, so the instance reached is the one initializeFilters
 * built most recently.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class AccountFilterClickListener implements View.OnClickListener {
    final TransactionFilterPanel owner;

    AccountFilterClickListener(TransactionFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v){
        // Show the content of the account filter
        this.owner.accountFilter.showDialog();
    }

}
