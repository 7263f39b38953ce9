/*
 * Confirms moving a category's transactions to the category picked in the spinner, then deletes
 * the emptied category. The old id comes from the owning delete listener and the new id from the
 * fragment's moveToCategoryId.
 */
package com.welnenor.hesaptut.category.fragments;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.category.db.DeleteCategoryTask;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.tasks.CategoryReassigner;

class MoveConfirmClickListener implements View.OnClickListener {
    final CategoryDeleteClickListener listener;
    final Dialog dialog;

    MoveConfirmClickListener(CategoryDeleteClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CategoryReassigner reassigner = new CategoryReassigner();
        reassigner.setOldCategoryId(listener.categoryId);
        reassigner.setNewCategoryId(listener.fragment.moveToCategoryId);
        reassigner.setContext(listener.fragment.context);
        reassigner.reassignCategory();

        // Any message other than accountCode1402 is shown as a toast and ends the click here, so
        // nothing is deleted and the dialog stays open.
        if (!AccountCodes.accountCode1402.equals(reassigner.getMessage())) {
            Utils.showToast(reassigner.getMessage(), listener.fragment.context);
        } else {
            DeleteCategoryTask deleteTask = new DeleteCategoryTask();
            deleteTask.setCategoryId(listener.categoryId);
            deleteTask.setContext(listener.fragment.context);
            deleteTask.delete();
            Utils.showToast(deleteTask.getMessage(), listener.fragment.context);

            // The list is reloaded and the dialog closed only on accountCode1309; if the deleted
            // category was the level shown, its parent level is loaded instead.
            if (deleteTask.getMessage().equals(AccountCodes.accountCode1309)) {
                if (listener.categoryId != listener.fragment.selectedUpCategoryId) {
                    listener.fragment.loadCategories(listener.fragment.selectedUpCategoryId);
                } else {
                    listener.fragment.loadCategories(listener.fragment.parentCategoryId);
                }
                this.dialog.dismiss();
            }
        }
    }
}
