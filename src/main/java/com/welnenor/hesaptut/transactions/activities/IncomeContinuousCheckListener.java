/*
 * Switches the income transaction between recurring and one-time as the checkbox changes. Checking
 * sets the kind to INCOME_RECURRING with the recurring flag on and shows the period area.
 * Unchecking returns to INCOME with the flag off and hides the area.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;

class IncomeContinuousCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddIncomeActivity incomeActivity;

    IncomeContinuousCheckListener(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The area is looked up through the activity on every change instead of being kept in a
        // field.
        LinearLayout continuousTransactionArea = (LinearLayout) incomeActivity.findViewById(R.id.continiousTransactionArea);
        //Checking for what is selected
        if (isChecked) {
            incomeActivity.transaction.setKind(Transaction.INCOME_RECURRING);
            incomeActivity.transaction.setRecurring(true);
            continuousTransactionArea.setVisibility(View.VISIBLE);
        } else {
            incomeActivity.transaction.setKind(Transaction.INCOME);
            incomeActivity.transaction.setRecurring(false);
            continuousTransactionArea.setVisibility(View.GONE);
        }
    }
}
