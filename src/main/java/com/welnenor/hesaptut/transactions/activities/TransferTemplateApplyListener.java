/*
 * Copies a saved transaction into the transfer form as a template. The checked radio button names
 * the transaction and TransactionLoader reads it. Its accounts, amount, description and date
 * fields are then written into AddTransferActivity's inputs. The activity's transaction field is
 * replaced, so later reads of it see the loaded object with kind TRANSFER.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

/**
 * Replaces the transfer form's transaction with an existing one chosen in the dialog.
 */
class TransferTemplateApplyListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;
    final Dialog dialog;

    TransferTemplateApplyListener(AddTransferActivity transferActivity, Dialog dialog) {
        this.transferActivity = transferActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a radio group nothing is loaded, and only the dismiss below runs.
        if(null != transferActivity.templateRadioGroup) {
            // The checked radio button id is used directly as the transaction id, so the buttons
            // must carry transaction ids.
            int transactionId = transferActivity.templateRadioGroup.getCheckedRadioButtonId();
            // When no button is checked the group reports -1, and that value goes to the loader as
            // the id.
            TransactionLoader transactionLoader = new TransactionLoader();
            transactionLoader.setContext(transferActivity.context);
            transactionLoader.setTransactionId(transactionId);
            // The loader gets its context and id before loadTransaction(), and its payload is read
            // afterwards and cast to Transaction.
            transactionLoader.loadTransaction();
            // The loaded transaction replaces the current one. Accounts, amount and description are
            // refilled from it, and date and time go through DateUtils.
            transferActivity.transaction = (Transaction) transactionLoader.getPayload();
            // The loaded from-account fills the income account selector and the to-account fills
            // the expense selector.
            transferActivity.setIncomeAccount(transferActivity.transaction.getFromAccountId());
            transferActivity.setExpenseAccount(transferActivity.transaction.getToAccountId());
            transferActivity.amountInput.setText(String.valueOf(transferActivity.
                    transaction.getAmount()));
            transferActivity.descriptionInput.setText(transferActivity.transaction.getDescription());
            DateUtils.fillCurrentDateTime(transferActivity.transaction,
                    transferActivity.timeText, transferActivity.dateText);
            // The kind is forced to TRANSFER after the form is filled, whatever kind the loaded
            // row had.
            transferActivity.transaction.setKind(Transaction.TRANSFER);
        }
        // The dialog closes whether or not a radio group exists.
        dialog.dismiss();
    }
}
