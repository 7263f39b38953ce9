package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

/**
 * Forwards the click to the activity's showImageSourceDialog, which holds the logic.
 */
class AddExpenseActionClick implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseActionClick(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        expenseActivity.showImageSourceDialog();
    }
}
