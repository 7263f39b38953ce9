/*
 * Closes the move-target dialog; the first delete dialog is already dismissed, so the category and
 * its transactions stay as they were.
 */
package com.welnenor.hesaptut.category.fragments;

import android.app.Dialog;
import android.view.View;

class MoveDialogCancelListener implements View.OnClickListener {
    final CategoryDeleteClickListener listener;
    final Dialog dialog;

    MoveDialogCancelListener(CategoryDeleteClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
