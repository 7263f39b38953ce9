/*
 * Closes the dialog given to the constructor when the bound view is clicked; the activity and its
 * transaction are left unchanged.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

class AddExpenseCancelClick implements View.OnClickListener {

    final Dialog dialog;

    final AddExpenseActivity expenseActivity;

    AddExpenseCancelClick(AddExpenseActivity expenseActivity, Dialog dialog) {
        this.expenseActivity = expenseActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
