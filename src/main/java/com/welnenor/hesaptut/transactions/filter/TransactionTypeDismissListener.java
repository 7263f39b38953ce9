/*
 * Handles the OK button of the transaction type dialog. It only closes the dialog and reads or
 * stores nothing.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class TransactionTypeDismissListener implements View.OnClickListener {
    final TransactionTypeFilter owner;

    TransactionTypeDismissListener(TransactionTypeFilter transactionTypeFilter) {
        this.owner = transactionTypeFilter;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
