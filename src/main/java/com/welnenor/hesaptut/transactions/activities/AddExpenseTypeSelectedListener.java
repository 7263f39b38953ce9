/*
 * Adapts the expense form to the payment type picked in the spinner. The selected LabeledInt value
 * is compared with Transaction constants. Each matching branch shows or hides the period and
 * repeat areas, hides the recurring-settings area, sets the transaction's kind and decides whether
 * the continuous checkbox is offered. A value matching none of the three branches changes nothing.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.transactions.Transaction;

class AddExpenseTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final LinearLayout periodLayout;
    final LinearLayout repeatLayout;
    final AddExpenseActivity expenseActivity;

    AddExpenseTypeSelectedListener(AddExpenseActivity expenseActivity,
                                   LinearLayout periodLayout, LinearLayout repeatLayout) {
        this.expenseActivity = expenseActivity;
        this.periodLayout = periodLayout;
        this.repeatLayout = repeatLayout;
    }

    @Override
    @SuppressWarnings({"rawtypes", "deprecation"})
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        LinearLayout continiousLayout = (LinearLayout) expenseActivity
                .findViewById(R.id.continiousTransactionArea);
        // Spinner items must be LabeledInt; their value is matched against the payment type constants.
        LabeledInt selectedType = (LabeledInt) expenseActivity.paymentTypeSpinner
                .getItemAtPosition(position);
        int typeId = selectedType.getValue();

        // In this branch the recurring flag and checkbox state are left as they are; only
        // visibility changes, and the kind too when transactionMode is 0.
        if (Transaction.CREDIT_PAYMENT == typeId) {
            periodLayout.setVisibility(LinearLayout.GONE);
            repeatLayout.setVisibility(LinearLayout.GONE);

            // Only with transactionMode 0 is the continuous checkbox offered again; in any other
            // mode it stays hidden.
            if (expenseActivity.transactionMode == 0) {
                expenseActivity.transaction.setKind(Transaction.EXPENSE);
                expenseActivity.continuousCheckbox.setVisibility(View.VISIBLE);
                continiousLayout.setVisibility(LinearLayout.GONE);
            } else {
                expenseActivity.continuousCheckbox
                        .setVisibility(View.GONE);
                continiousLayout.setVisibility(LinearLayout.GONE);
            }

        } else if (Transaction.INCOME_RECURRING == typeId) {
            // Both period and repeat areas are shown and the kind is set to LOAN_PAYMENT. The
            // checkbox is unchecked and recurring cleared, so an earlier continuous setting does
            // not carry over.
            periodLayout.setVisibility(LinearLayout.VISIBLE);
            repeatLayout.setVisibility(LinearLayout.VISIBLE);

            expenseActivity.transaction
                    .setKind(Transaction.LOAN_PAYMENT);
            expenseActivity.continuousCheckbox
                    .setVisibility(View.GONE);
            continiousLayout.setVisibility(LinearLayout.GONE);
            expenseActivity.continuousCheckbox
                    .setChecked(false);
            expenseActivity.transaction.setRecurring(false);
        } else if (Transaction.EXPENSE_RECURRING == typeId) {
            periodLayout.setVisibility(LinearLayout.GONE);
            repeatLayout.setVisibility(LinearLayout.VISIBLE);

            expenseActivity.transaction
                    .setKind(Transaction.CREDIT_PAYMENT);
            expenseActivity.continuousCheckbox
                    .setVisibility(View.GONE);
            continiousLayout.setVisibility(LinearLayout.GONE);
            expenseActivity.continuousCheckbox
                    .setChecked(false);
            expenseActivity.transaction.setRecurring(false);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onNothingSelected(AdapterView parent) {
        // Do nothing
    }
}
