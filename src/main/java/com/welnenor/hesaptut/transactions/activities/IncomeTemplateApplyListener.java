/*
 * Copies a chosen template into the income screen. The checked radio button's id is used as a
 * transaction id, that transaction is loaded, and it replaces the screen's transaction. Its
 * amount, description, account and category are shown, while the date and time are reset to now.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

class IncomeTemplateApplyListener implements View.OnClickListener {
    final AddIncomeActivity incomeActivity;
    final Dialog dialog;

    IncomeTemplateApplyListener(AddIncomeActivity incomeActivity, Dialog dialog) {
        this.incomeActivity = incomeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no template group, the dialog just closes.
        if (incomeActivity.templateGroup != null) {
            int selectedId = incomeActivity.templateGroup.getCheckedRadioButtonId();

            TransactionLoader transactionTask = new TransactionLoader();
            transactionTask.setContext(incomeActivity.context);
            transactionTask.setTransactionId(selectedId);
            transactionTask.loadTransaction();

            incomeActivity.transaction = (Transaction) transactionTask.getPayload();
            incomeActivity.amountInput.setText(String.valueOf(incomeActivity.transaction.getAmount()));
            incomeActivity.descriptionInput.setText(incomeActivity.transaction.getDescription());
            DateUtils.fillCurrentDateTime(incomeActivity.transaction,
                    incomeActivity.timeText, incomeActivity.dateText);
            // The kind is forced to INCOME whatever the template's kind, and is applied after the
            // date fill.
            incomeActivity.transaction.setKind(Transaction.INCOME);
            // The template's from account and category are loaded into the screen.
            incomeActivity.loadAccount(incomeActivity.transaction.getFromAccountId());
            incomeActivity.loadCategory(incomeActivity.transaction.getCategoryId());
        }
        dialog.dismiss();
    }
}
