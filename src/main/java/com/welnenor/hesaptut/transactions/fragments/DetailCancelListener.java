/*
 * Closes the dialog it was built with on the detail screen, leaving the shown transaction and the
 * screen itself unchanged.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

class DetailCancelListener implements View.OnClickListener {
    final TransactionsDetailFragment f;
    final Dialog d;

    DetailCancelListener(TransactionsDetailFragment f, Dialog d) {
        this.f = f;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
