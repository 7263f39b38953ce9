package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.accounts.activities.SelectAccountActivity;

/**
 * Picks the template's to-account. It returns under EXPENSE_ACCOUNT_REQUEST so the result is kept
 * apart from the from-account pick.
 */
class TemplateSecondAccountPickClickListener implements View.OnClickListener {

    final AddTemplateActivity templateActivity;

    TemplateSecondAccountPickClickListener(AddTemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    @Override
    public void onClick(View v) {
        Intent toAccountIntent = new Intent(templateActivity, SelectAccountActivity.class);
        toAccountIntent.putExtra("previousSelectedAccountId",
                templateActivity.transaction.getToAccountId());
        templateActivity.startActivityForResult(toAccountIntent, AddTemplateActivity.EXPENSE_ACCOUNT_REQUEST);
    }
}
