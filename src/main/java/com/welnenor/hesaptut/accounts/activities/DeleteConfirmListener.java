/*
 * Handles OK on the confirmation dialog that SelectAccountActivity shows for an account that has
 * transactions. It deletes that account's transactions, then the account, using the
 * selectedAccountId set in onContextItemSelected. Afterwards it shows the delete message, reloads
 * the list and closes the dialog.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTransactionsTask;
import com.welnenor.hesaptut.common.util.Utils;

class DeleteConfirmListener implements View.OnClickListener {
    final SelectAccountActivity activity;
    final Dialog dialog;

    DeleteConfirmListener(SelectAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Transactions that reference the account are removed before the account row itself.
        DeleteAccountTransactionsTask deleteTransactionsTask = new DeleteAccountTransactionsTask();
        deleteTransactionsTask.setAccountId(activity.selectedAccountId);
        deleteTransactionsTask.setContext(activity.context);
        deleteTransactionsTask.deleteTransactions();

        DeleteAccountTask deleteAccountTask = new DeleteAccountTask();
        deleteAccountTask.setContext(activity.context);
        deleteAccountTask.setAccountId(activity.selectedAccountId);
        deleteAccountTask.delete();

        // Only when the deleted account is the one the caller passed as previously selected does
        // the caller receive deleteResultCode. setResult just records it, and the activity stays
        // open.
        if (activity.selectedAccountId == activity.previousAccountId) {
            activity.setResult(SelectAccountActivity.deleteResultCode, activity.resultIntent);
        }
        Utils.showToast(deleteAccountTask.getMessage(), activity.context);
        activity.refreshAccountList();
        dialog.dismiss();
    }
}
