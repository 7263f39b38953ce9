/*
 * Serves as the close action of the transfer form's image dialog. It keeps the activity reference
 * next to the dialog, as the other transfer dialog listeners do.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog only, and nothing on the transfer form changes.
 */
class TransferImageDialogCloseListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;
    final Dialog dialog;

    TransferImageDialogCloseListener(AddTransferActivity transferActivity, Dialog dialog) {
        this.transferActivity = transferActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
