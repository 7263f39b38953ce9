/*
 * Builds a template from the template screen's fields and saves it through TransactionSaver, then
 * returns the new row id to the caller and closes the screen. The transaction's kind, set earlier
 * by TemplateTypeSpinnerListener, decides the saver type, and the account and category ids already
 * on the transaction are kept as they are.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;

import java.math.BigDecimal;

class TemplateSaveClickListener implements View.OnClickListener {

    final AddTemplateActivity templateActivity;

    TemplateSaveClickListener(AddTemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    @Override
    public void onClick(View v) {

        templateActivity.transaction.setOperation(templateActivity.mode);
        // The name field is stored as the note.
        templateActivity.transaction.setNote(templateActivity.nameText.getText().toString());
        // A template has one amount, so the same parsed value fills the amount, main-currency
        // amount and transfer amount, with an exchange rate of one.
        templateActivity.transaction.setAmount(Utils.parseDecimal(
                templateActivity.amountInput.getText().toString()));
        templateActivity.transaction.setMainCurrencyAmount(Utils.parseDecimal(
                templateActivity.amountInput.getText().toString()));
        templateActivity.transaction.setTransferAmount(Utils.parseDecimal(
                templateActivity.amountInput.getText().toString()));
        templateActivity.transaction.setExchangeRate(BigDecimal.ONE);
        templateActivity.transaction.setDescription(templateActivity.descriptionInput.getText().toString());
        // Fixed placeholder date and time values
        templateActivity.transaction.setDate("1999/12/12");
        templateActivity.transaction.setTime("12:12");
        templateActivity.transaction.setDisplayDate("12/12/1999");
        TransactionSaver saver = new TransactionSaver();
        saver.setTransaction(templateActivity.transaction);
        saver.setContext(templateActivity.context);
        // Kinds other than the three debt kinds leave the saver type unset.
        if (templateActivity.transaction.getKind() == Transaction.EXPENSE_DEBT) {
            saver.setType(Transaction.EXPENSE);
        } else if (templateActivity.transaction.getKind() == Transaction.INCOME_DEBT) {
            saver.setType(Transaction.INCOME);
        } else if (templateActivity.transaction.getKind() == Transaction.TRANSFER_DEBT) {
            saver.setType(Transaction.TRANSFER);
        }
        saver.save();
        long id = saver.getLastId();
        // The activity finishes with RESULT_OK and the new id whatever the saver reports.
        Intent intent = new Intent();
        intent.putExtra("newTransactionId", id);
        templateActivity.setResult(Activity.RESULT_OK, intent);
        templateActivity.finish();
    }
}
