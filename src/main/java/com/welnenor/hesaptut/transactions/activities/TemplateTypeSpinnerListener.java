/*
 * Switches the template screen between income, expense and transfer when the type spinner changes.
 * It records the chosen type and shows only the account and category areas that type uses. It
 * clears the ids and text of the hidden areas so no earlier pick is saved, and sets the matching
 * debt kind that TemplateSaveClickListener later maps back to a saver type.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.transactions.Transaction;

class TemplateTypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final AddTemplateActivity templateActivity;

    TemplateTypeSpinnerListener(AddTemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        Spinner spinner = (Spinner)adapterView;
        LabeledInt labeledInt = (LabeledInt) spinner.getItemAtPosition(position);
        templateActivity.templateType = labeledInt.getValue();
        if(templateActivity.templateType == Transaction.INCOME) {
            templateActivity.expenseAccountArea.setVisibility(View.GONE);
            templateActivity.incomeAccountArea.setVisibility(View.VISIBLE);
            templateActivity.categoryArea.setVisibility(View.VISIBLE);
            // Income keeps only the from-account, so the to-account id is reset to 0.
            templateActivity.transaction.setToAccountId(0);
            templateActivity.expenseAccountText.setText("");
            templateActivity.transaction.setKind(Transaction.INCOME_DEBT);
        } else if(templateActivity.templateType == Transaction.EXPENSE) {
            templateActivity.expenseAccountArea.setVisibility(View.VISIBLE);
            templateActivity.incomeAccountArea.setVisibility(View.GONE);
            templateActivity.categoryArea.setVisibility(View.VISIBLE);
            // Expense keeps only the to-account, so the from-account id is reset to 0.
            templateActivity.transaction.setFromAccountId(0);
            templateActivity.incomeAccountText.setText("");
            templateActivity.transaction.setKind(Transaction.EXPENSE_DEBT);
        } else {
            // Every other type is a transfer: both accounts are used and the category is dropped.
            templateActivity.expenseAccountArea.setVisibility(View.VISIBLE);
            templateActivity.incomeAccountArea.setVisibility(View.VISIBLE);
            templateActivity.categoryArea.setVisibility(View.GONE);
            templateActivity.categoryText.setText("");
            templateActivity.transaction.setCategoryId(0);
            templateActivity.transaction.setKind(Transaction.TRANSFER_DEBT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
