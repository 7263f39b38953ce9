/*
 * Starts the account picker on click; the chosen account comes back to the activity's
 * onActivityResult under REQUEST_EXPENSE_ACCOUNT.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.accounts.activities.SelectAccountActivity;

/**
 * Opens the account picker for the destination, which this transaction keeps in toAccountId.
 */
class AddTransferToAccountClick implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    AddTransferToAccountClick(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent(transferActivity,
                SelectAccountActivity.class);
        // The current toAccountId goes along as previousSelectedAccountId, the same extra key the
        // expense and source-account pickers use.
        startIntent.putExtra("previousSelectedAccountId",
                transferActivity.transaction.getToAccountId());
        transferActivity.startActivityForResult(startIntent,
                AddTransferActivity.REQUEST_EXPENSE_ACCOUNT);
    }
}
