/*
 * Cancel button for the detail screen's delete confirmation; it closes the dialog and leaves the
 * account, its transactions and the screen unchanged.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final AccountDetailFragment accountDetailFragment;
    final Dialog dialog;

    DismissDialogListener(AccountDetailFragment accountDetailFragment, Dialog dialog) {
        this.accountDetailFragment = accountDetailFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
