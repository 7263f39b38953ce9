/*
 * Opens the transaction type dialog when its row is tapped. The panel's current
 * transactionTypeFilter is used on each click.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class TransactionTypeFilterClickListener implements View.OnClickListener {
    final TransactionFilterPanel owner;

    TransactionTypeFilterClickListener(TransactionFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v){
        this.owner.transactionTypeFilter.show();
    }

}
