/*
 * Lets the template screen choose its from-account through SelectAccountActivity. The request code
 * keeps this answer apart from the to-account pick in AddTemplateActivity.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.accounts.activities.SelectAccountActivity;

/**
 * Opens the account picker with the template's from-account id. The result comes back under
 * INCOME_ACCOUNT_REQUEST.
 */
class TemplateAccountPickClickListener implements View.OnClickListener {

    final AddTemplateActivity templateActivity;

    TemplateAccountPickClickListener(AddTemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    @Override
    public void onClick(View view) {
        Intent accountIntent = new Intent(
                templateActivity, SelectAccountActivity.class);
        // The previous id travels under the same previousSelectedAccountId key that the income
        // screen uses.
        accountIntent.putExtra("previousSelectedAccountId",
                templateActivity.transaction.getFromAccountId());
        templateActivity.startActivityForResult(accountIntent, AddTemplateActivity.INCOME_ACCOUNT_REQUEST);
    }
}
