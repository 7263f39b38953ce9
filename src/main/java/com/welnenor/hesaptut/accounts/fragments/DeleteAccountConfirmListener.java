/*
 * Confirms, on the detail screen, deleting an account that still has transactions. It deletes the
 * account's transactions and then the account itself, using the account and context held by
 * AccountDetailFragment. It then shows the task's message, closes the dialog and leaves the detail
 * screen.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTransactionsTask;
import com.welnenor.hesaptut.common.util.Utils;

class DeleteAccountConfirmListener implements View.OnClickListener {

    final AccountDetailFragment accountDetailFragment;
    final Dialog dialog;

    DeleteAccountConfirmListener(AccountDetailFragment accountDetailFragment, Dialog dialog) {
        this.accountDetailFragment = accountDetailFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //delete account's transactions
        DeleteAccountTransactionsTask deleteAccountTransactionsTask = new DeleteAccountTransactionsTask();
        // Transactions are removed first, before the account they belong to.
        deleteAccountTransactionsTask.setAccountId(accountDetailFragment.account.getId());
        deleteAccountTransactionsTask.setContext(accountDetailFragment.context);
        deleteAccountTransactionsTask.deleteTransactions();

        //delete account
        DeleteAccountTask deleteAccountTask = new DeleteAccountTask();
        deleteAccountTask.setContext(accountDetailFragment.context);
        deleteAccountTask.setAccountId(accountDetailFragment.account.getId());
        deleteAccountTask.delete();

        Utils.showToast(deleteAccountTask.getMessage(), accountDetailFragment.context);
        dialog.dismiss();
        // Back leaves the screen of the account that has just been removed.
        accountDetailFragment.getActivity().onBackPressed();
    }
}
