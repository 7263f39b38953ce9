/*
 * Cancel button for the list screen's delete confirmation; it only closes the dialog, so the
 * account and its transactions stay in place.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss delete dialog for account
 */
class DismissAccountDialogListener implements View.OnClickListener {

    final AccountsFragment accountsFragment;
    final Dialog dialog;

    DismissAccountDialogListener(AccountsFragment accountsFragment, Dialog dialog) {
        this.accountsFragment = accountsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
