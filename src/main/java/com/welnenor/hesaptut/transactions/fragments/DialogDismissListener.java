/*
 * Closes the transaction list's dialog when clicked; the fragment and its filters and list stay as
 * they were.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final TransactionsFragment f;
    final Dialog d;

    DialogDismissListener(TransactionsFragment f, Dialog d) {
        this.f = f;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
