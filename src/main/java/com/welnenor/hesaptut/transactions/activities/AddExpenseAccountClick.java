/*
 * Starts SelectAccountActivity from the expense screen and hands it the account already on the
 * transaction, so an edit opens with that account marked.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.accounts.activities.SelectAccountActivity;

/**
 * Opens the account picker with the current account id; the result returns under
 * ACCOUNT_REQUEST_CODE.
 */
class AddExpenseAccountClick implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseAccountClick(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent(expenseActivity, SelectAccountActivity.class);
        // An expense keeps its account in toAccountId, so that is the id sent as the previous
        // selection.
        startIntent.putExtra("previousSelectedAccountId", expenseActivity.transaction.getToAccountId());
        expenseActivity.startActivityForResult(startIntent, AddExpenseActivity.ACCOUNT_REQUEST_CODE);
    }
}
