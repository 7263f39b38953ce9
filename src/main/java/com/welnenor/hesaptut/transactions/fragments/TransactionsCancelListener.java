/*
 * Cancels a dialog on the transaction list by dismissing it, leaving filters, list contents and
 * the fragment unchanged.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

class TransactionsCancelListener implements View.OnClickListener {
    final TransactionsFragment f;
    final Dialog d;

    TransactionsCancelListener(TransactionsFragment f, Dialog d) {
        this.f = f;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
