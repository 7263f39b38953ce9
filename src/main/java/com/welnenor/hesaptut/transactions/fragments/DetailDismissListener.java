/*
 * Dismisses the dialog passed in on the detail screen without touching the fragment or the
 * transaction it shows.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

class DetailDismissListener implements View.OnClickListener {
    final TransactionsDetailFragment f;
    final Dialog d;

    DetailDismissListener(TransactionsDetailFragment f, Dialog d) {
        this.f = f;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
