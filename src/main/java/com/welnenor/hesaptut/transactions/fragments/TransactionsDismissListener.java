/*
 * Dismisses the given dialog on the transaction list and does nothing else, so the list and its
 * filters stay as they were.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

class TransactionsDismissListener implements View.OnClickListener {
    final TransactionsFragment f;
    final Dialog d;

    TransactionsDismissListener(TransactionsFragment f, Dialog d) {
        this.f = f;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
