package com.welnenor.hesaptut.transactions.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.transactions.Transaction;

/**
 * Switches the template form between income, expense and transfer. Only the rows that type uses
 * are shown, and the matching debt kind is set.
 */
class TemplateTypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final AddTemplateActivity templateActivity;

    TemplateTypeSpinnerListener(AddTemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        Spinner spinner = (Spinner)adapterView;
        LabeledInt labeledInt = (LabeledInt) spinner.getItemAtPosition(position);
        templateActivity.transactionType = labeledInt.getValue();
        // Income resets the to-account id and its label, so a pick made under another type is not
        // carried over.
        if(templateActivity.transactionType == Transaction.INCOME) {
            templateActivity.fromAccountLayout.setVisibility(View.GONE);
            templateActivity.toAccountLayout.setVisibility(View.VISIBLE);
            templateActivity.categoryLayout.setVisibility(View.VISIBLE);
            templateActivity.template.setToAccountId(0);
            templateActivity.incomeAccountField.setText("");
            templateActivity.template.setKind(Transaction.INCOME_DEBT);
        } else if(templateActivity.transactionType == Transaction.EXPENSE) {
            templateActivity.fromAccountLayout.setVisibility(View.VISIBLE);
            templateActivity.toAccountLayout.setVisibility(View.GONE);
            templateActivity.categoryLayout.setVisibility(View.VISIBLE);
            templateActivity.template.setFromAccountId(0);
            templateActivity.expenseAccountField.setText("");
            templateActivity.template.setKind(Transaction.EXPENSE_DEBT);
        } else {
            templateActivity.fromAccountLayout.setVisibility(View.VISIBLE);
            templateActivity.toAccountLayout.setVisibility(View.VISIBLE);
            templateActivity.categoryLayout.setVisibility(View.GONE);
            templateActivity.categoryField.setText("");
            templateActivity.template.setCategoryId(0);
            templateActivity.template.setKind(Transaction.TRANSFER_DEBT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
