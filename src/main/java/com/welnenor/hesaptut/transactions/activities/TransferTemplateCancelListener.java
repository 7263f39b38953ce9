/*
 * Acts as the cancel action of the transfer template dialog: it only dismisses the dialog. It
 * keeps the activity reference like the apply listener, so both are built with the same arguments.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and leaves the transfer form unchanged.
 */
class TransferTemplateCancelListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;
    final Dialog dialog;

    TransferTemplateCancelListener(AddTransferActivity transferActivity, Dialog dialog) {
        this.transferActivity = transferActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
