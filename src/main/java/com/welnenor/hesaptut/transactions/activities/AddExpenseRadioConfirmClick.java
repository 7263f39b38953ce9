/*
 * Applies the template chosen in the template dialog. The checked radio button's id is taken as a
 * transaction id, and that transaction is loaded and replaces the activity's transaction. Its
 * account, category, amount and description are then copied into the form.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

class AddExpenseRadioConfirmClick implements View.OnClickListener {

    final Dialog dialog;

    final AddExpenseActivity expenseActivity;

    AddExpenseRadioConfirmClick(AddExpenseActivity expenseActivity,
                                Dialog dialog) {
        this.expenseActivity = expenseActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (expenseActivity.templateRadioGroup != null) {
            // Radio button ids must equal transaction ids; with nothing checked this is -1 and is
            // passed on as is.
            int selectedId = expenseActivity.templateRadioGroup.getCheckedRadioButtonId();

            TransactionLoader t = new TransactionLoader();
            t.setContext(expenseActivity.context);
            t.setTransactionId(selectedId);
            t.loadTransaction();
            expenseActivity.transaction = (Transaction) t.getPayload();

            expenseActivity.selectAccount(expenseActivity.transaction.getToAccountId());
            expenseActivity.selectCategory(expenseActivity.transaction.getCategoryId());
            expenseActivity.amountField.setText(String.valueOf(expenseActivity.transaction
                    .getAmount()));
            expenseActivity.descriptionField.setText(expenseActivity.transaction.getDescription());
            expenseActivity.paymentTypeSpinner.setSelection(0);

            // Date and time are overwritten with now and the kind is reset to EXPENSE, so a
            // recurring template yields a one-off expense.
            DateUtils.fillCurrentDateTime(expenseActivity.transaction,
                    expenseActivity.timeTextView, expenseActivity.dateTextView);
            expenseActivity.transaction.setKind(Transaction.EXPENSE);
        }

        dialog.dismiss();
    }
}
