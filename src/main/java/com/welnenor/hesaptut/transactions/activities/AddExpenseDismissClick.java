package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the dialog it was built with; nothing on the activity changes.
 */
class AddExpenseDismissClick implements View.OnClickListener {

    final Dialog dialog;
    final AddExpenseActivity expenseActivity;

    AddExpenseDismissClick(AddExpenseActivity expenseActivity, Dialog dialog) {
        this.expenseActivity = expenseActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
