/*
 * Confirms a group delete chosen from the transaction list. The checked radio button chooses
 * TransactionDeleter's group filter, and the transaction passed in supplies the ids. After the
 * delete, the result message is shown as a toast, the list reloads and the dialog closes.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;

/**
 * Same scope choice and group rule as DetailGroupDeleteListener, but the user stays on the list.
 */
class TransactionsGroupDeleteListener implements View.OnClickListener {
    final TransactionsFragment f;
    final RadioButton onlyThisButton, unrealizedButton, allButton;
    /**
     * t is the row the dialog was opened for, captured when the listener is built, so it fixes
     * which transaction is deleted.
     */
    final Transaction t;
    final Dialog d;

    TransactionsGroupDeleteListener(TransactionsFragment f, RadioButton onlyThisButton, RadioButton unrealizedButton, RadioButton allButton, Transaction t, Dialog d) {
        this.f = f;
        this.onlyThisButton = onlyThisButton;
        this.unrealizedButton = unrealizedButton;
        this.allButton = allButton;
        this.t = t;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 when no scope button is checked.
        int groupFilter = 0;

        if (onlyThisButton.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_NONE;
        } else if (unrealizedButton.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_UNREALIZED;
        } else if (allButton.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_ALL;
        }

        TransactionDeleter transactionDeleter = new TransactionDeleter();
        // For example, transaction id 40 with group id 9 deletes within group 9 under the checked
        // filter, while with group id -1 the group id sent is 40.
        transactionDeleter.setTransactionId(t.getId());

        // A group id of -1 uses the transaction's own id as the group id.
        if (t.getGroupId() == -1) {
            transactionDeleter.setGroupId(t.getId());
        } else {
            transactionDeleter.setGroupId(t.getGroupId());
        }

        transactionDeleter.setGroupFilter(groupFilter);
        transactionDeleter.setContext(f.getActivity());
        // Every setter, including the context, runs before deleteTransactions(), and getMessage()
        // is read only afterwards.
        transactionDeleter.deleteTransactions();

        Utils.showToast(transactionDeleter.getMessage(), f.getActivity());
        // Refreshes the list before closing so the deleted rows disappear.
        f.refreshList();
        d.dismiss();
    }
}
