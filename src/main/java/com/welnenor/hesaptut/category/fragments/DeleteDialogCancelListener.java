/*
 * Closes the dialog for deleting a leaf category with transactions, without deleting or moving
 * anything.
 */
package com.welnenor.hesaptut.category.fragments;

import android.app.Dialog;
import android.view.View;

class DeleteDialogCancelListener implements View.OnClickListener {
    final CategoriesFragment fragment;
    final Dialog dialog;

    DeleteDialogCancelListener(CategoriesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
