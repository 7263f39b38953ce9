/*
 * Closes the dialog on the template screen when clicked; the templates and the fragment are left
 * unchanged.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

class TemplateDismissListener implements View.OnClickListener {
    final TransactionsTemplateFragment f;
    final Dialog d;

    TemplateDismissListener(TransactionsTemplateFragment f, Dialog d) {
        this.f = f;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
