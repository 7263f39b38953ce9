/*
 * Starts SelectAccountActivity for the income screen and waits for its answer under
 * ACCOUNT_REQUEST, which AddIncomeActivity handles.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.accounts.activities.SelectAccountActivity;

class IncomeAccountPickClickListener implements View.OnClickListener {

    final AddIncomeActivity incomeActivity;

    IncomeAccountPickClickListener(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent accountIntent = new Intent(incomeActivity, SelectAccountActivity.class);
        // The current from-account id is passed so the picker knows which account was chosen
        // before.
        accountIntent.putExtra("previousSelectedAccountId",
                incomeActivity.transaction.getFromAccountId());
        incomeActivity.startActivityForResult(accountIntent, AddIncomeActivity.ACCOUNT_REQUEST);
    }
}
