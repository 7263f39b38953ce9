/*
 * Cancel button of the delete confirmation dialog: it closes the dialog without deleting anything.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final SelectAccountActivity activity;
    final Dialog dialog;

    DialogCancelListener(SelectAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
