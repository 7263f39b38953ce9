/*
 * Dismisses the add-currency dialog on Cancel, leaving the database, the stored rates and the
 * fragment's lists untouched.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * onClick implementation of Cancel button in add currency dialog.
 */
class CancelAddListener implements View.OnClickListener {
    final CurrenciesFragment fragment;
    final Dialog dialog;

    CancelAddListener(CurrenciesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
