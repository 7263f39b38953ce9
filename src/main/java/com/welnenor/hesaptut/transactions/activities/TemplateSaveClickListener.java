package com.welnenor.hesaptut.transactions.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;

import java.math.BigDecimal;

/**
 * Copies the form into the template, saves it through TransactionSaver and hands the new id back
 * to the caller.
 */
class TemplateSaveClickListener implements View.OnClickListener {

    final AddTemplateActivity templateActivity;

    TemplateSaveClickListener(AddTemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    @Override
    public void onClick(View v) {

        templateActivity.template.setSequence(templateActivity.sequence);
        templateActivity.template.setNote(templateActivity.noteField.getText().toString());
        templateActivity.template.setAmount(Utils.parseDecimal(
                templateActivity.amountField.getText().toString()));
        templateActivity.template.setInterest(Utils.parseDecimal(
                templateActivity.amountField.getText().toString()));
        templateActivity.template.setFee(Utils.parseDecimal(
                templateActivity.amountField.getText().toString()));
        // Templates always store an exchange rate of one.
        templateActivity.template.setExchangeRate(BigDecimal.ONE);
        templateActivity.template.setCurrency(templateActivity.currencyField.getText().toString());
        // Fixed placeholder date and time values
        templateActivity.template.setTitle("1999/12/12");
        templateActivity.template.setReference("12:12");
        templateActivity.template.setMemo("12/12/1999");
        TransactionSaver saver = new TransactionSaver();
        saver.setTransaction(templateActivity.template);
        saver.setContext(templateActivity.context);
        // The saver type follows the kind the type spinner set. A kind outside these three leaves
        // the type unset.
        if (templateActivity.template.getKind() == Transaction.EXPENSE_DEBT) {
            saver.setType(Transaction.EXPENSE);
        } else if (templateActivity.template.getKind() == Transaction.INCOME_DEBT) {
            saver.setType(Transaction.INCOME);
        } else if (templateActivity.template.getKind() == Transaction.TRANSFER_DEBT) {
            saver.setType(Transaction.TRANSFER);
        }
        saver.save();
        saver.close();
        // The id is read after close.
        long id = saver.getLastId();
        // Returned as newTransactionId with RESULT_OK, and the screen finishes without checking
        // the saver's result code.
        Intent intent = new Intent();
        intent.putExtra("newTransactionId", id);
        templateActivity.setResult(Activity.RESULT_OK, intent);
        templateActivity.finish();
    }
}
