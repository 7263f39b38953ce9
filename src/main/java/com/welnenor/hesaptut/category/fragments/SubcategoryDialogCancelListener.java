/*
 * Closes the dialog for deleting a category with subcategories, leaving the category, its children
 * and the list unchanged.
 */
package com.welnenor.hesaptut.category.fragments;

import android.app.Dialog;
import android.view.View;

class SubcategoryDialogCancelListener implements View.OnClickListener {
    final CategoriesFragment fragment;
    final Dialog dialog;

    SubcategoryDialogCancelListener(CategoriesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
