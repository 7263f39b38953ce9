/*
 * Switches an expense between one-off and recurring when the continuous checkbox changes, keeping
 * the transaction's kind, its recurring flag and the visibility of the recurring-settings area in
 * step.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;

class AddExpenseContinuousToggleListener implements CompoundButton.OnCheckedChangeListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseContinuousToggleListener(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LinearLayout continiousLayout = (LinearLayout) expenseActivity
                .findViewById(R.id.continiousTransactionArea);

        // Kind and flag are set together in each branch, so unchecking returns the transaction to
        // a plain EXPENSE rather than leaving EXPENSE_RECURRING behind.
        if (isChecked) {
            expenseActivity.transaction.setKind(Transaction.EXPENSE_RECURRING);
            expenseActivity.transaction.setRecurring(true);
            continiousLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            expenseActivity.transaction.setKind(Transaction.EXPENSE);
            expenseActivity.transaction.setRecurring(false);
            continiousLayout.setVisibility(LinearLayout.GONE);
        }

    }
}
