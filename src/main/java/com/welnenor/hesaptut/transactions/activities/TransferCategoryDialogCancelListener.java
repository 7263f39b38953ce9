package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and leaves the transfer form unchanged.
 */
class TransferCategoryDialogCancelListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;
    final Dialog dialog;

    TransferCategoryDialogCancelListener(AddTransferActivity transferActivity, Dialog dialog) {
        this.transferActivity = transferActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
