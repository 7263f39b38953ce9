/*
 * Dismisses the edit-currency dialog on Cancel, so nothing typed into it is saved and the
 * fragment's lists stay as they are.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * onClick implementation of Cancel button in edit currency dialog.
 */
class CancelEditListener implements View.OnClickListener {
    final CurrenciesFragment fragment;
    final Dialog dialog;

    CancelEditListener(CurrenciesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
