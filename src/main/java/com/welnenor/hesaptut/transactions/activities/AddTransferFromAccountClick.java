/*
 * Opens the account picker for the transfer's source account, passing the current fromAccountId as
 * the previous selection. The choice returns to the activity's onActivityResult under
 * REQUEST_INCOME_ACCOUNT.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.accounts.activities.SelectAccountActivity;

class AddTransferFromAccountClick implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    AddTransferFromAccountClick(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent(transferActivity,
                SelectAccountActivity.class);
        startIntent.putExtra("previousSelectedAccountId",
                transferActivity.transaction.getFromAccountId());
        transferActivity.startActivityForResult(startIntent,
                AddTransferActivity.REQUEST_INCOME_ACCOUNT);
    }
}
