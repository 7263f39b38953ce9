/*
 * Confirms a group delete from the transaction detail screen. The three radio buttons choose
 * TransactionDeleter's group filter, and the fragment's current transaction supplies the ids. The
 * deleter then runs, its message is shown as a toast and the screen is left. Buttons are tested in
 * order, so the first checked one wins.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;

/**
 * Deletes the detail screen's transaction, or more of its group, depending on which radio button
 * is checked.
 */
class DetailGroupDeleteListener implements View.OnClickListener {
    /**
     * f supplies both the transaction to delete and the activity used as context and for
     * navigation.
     */
    final TransactionsDetailFragment f;
    final RadioButton onlyThisButton, unrealizedButton, allButton;
    final Dialog d;

    DetailGroupDeleteListener(TransactionsDetailFragment f, RadioButton onlyThisButton, RadioButton unrealizedButton, RadioButton allButton, Dialog d) {
        this.f = f;
        this.onlyThisButton = onlyThisButton;
        this.unrealizedButton = unrealizedButton;
        this.allButton = allButton;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 when none of the three buttons is checked.
        int groupFilter = 0;

        if (onlyThisButton.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_NONE;
        } else if (unrealizedButton.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_UNREALIZED;
        } else if (allButton.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_ALL;
        }

        TransactionDeleter transactionDeleter = new TransactionDeleter();
        // For example, a transaction with id 12 and group id -1 is sent with group id 12, while
        // one with group id 7 keeps 7.
        transactionDeleter.setTransactionId(f.transaction.getId());

        // A group id of -1 makes the transaction's own id the group id; otherwise that value is
        // used as the group id.
        if (f.transaction.getGroupId() == -1) {
            transactionDeleter.setGroupId(f.transaction.getId());
        } else {
            transactionDeleter.setGroupId(f.transaction.getGroupId());
        }

        transactionDeleter.setGroupFilter(groupFilter);
        transactionDeleter.setContext(f.getActivity());
        // deleteTransactions() is called only after every setter, including the context, and its
        // getMessage() result is shown next.
        transactionDeleter.deleteTransactions();

        Utils.showToast(transactionDeleter.getMessage(), f.getActivity());
        d.dismiss();

        // Goes back from the detail screen after the delete, as in the single-delete path.
        f.getActivity().onBackPressed();
    }
}
