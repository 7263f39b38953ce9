/*
 * Confirms, from the accounts list, deleting an account that has transactions. It removes the
 * transactions and then the account for the id AccountsFragment stored from the context menu. It
 * then shows the result message, reloads the list and closes the dialog.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTransactionsTask;
import com.welnenor.hesaptut.common.util.Utils;

/**
 * Delete Account
 */
class DeleteAccountFromListListener implements View.OnClickListener {

    final AccountsFragment accountsFragment;
    final Dialog dialog;

    DeleteAccountFromListListener(AccountsFragment accountsFragment, Dialog dialog) {
        this.accountsFragment = accountsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //delete account's transactions
        DeleteAccountTransactionsTask deleteAccountTransactionsTask = new DeleteAccountTransactionsTask();
        // selectedAccountId is set in onContextItemSelected just before this dialog is shown.
        deleteAccountTransactionsTask.setAccountId(accountsFragment.selectedAccountId);
        deleteAccountTransactionsTask.setContext(accountsFragment.context);
        deleteAccountTransactionsTask.deleteTransactions();

        DeleteAccountTask deleteAccountTask = new DeleteAccountTask();
        deleteAccountTask.setContext(accountsFragment.context);
        deleteAccountTask.setAccountId(accountsFragment.selectedAccountId);
        deleteAccountTask.delete();
        Utils.showToast(deleteAccountTask.getMessage(), accountsFragment.context);
        // The list is reloaded so the removed row and the new total appear.
        accountsFragment.refreshAccounts();
        dialog.dismiss();
    }
}
