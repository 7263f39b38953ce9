/*
 * Handles the confirm button of a delete dialog on the transaction list. It deletes the chosen
 * transaction through a new TransactionDeleter, shows the deleter's message as a toast, refreshes
 * the list and closes the dialog.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;

/**
 * Deletes one transaction by id from the list screen. No group id or scope is set, unlike
 * TransactionsGroupDeleteListener.
 */
class DeleteTransactionListener implements View.OnClickListener {
    final TransactionsFragment f;
    final Transaction t;
    final Dialog d;

    DeleteTransactionListener(TransactionsFragment f, Transaction t, Dialog d) {
        this.f = f;
        this.t = t;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        TransactionDeleter transactionDeleter = new TransactionDeleter();
        transactionDeleter.setTransactionId(t.getId());
        transactionDeleter.setContext(f.getActivity());
        transactionDeleter.deleteTransactions();

        // The toast text comes from the deleter itself and is read once deleteTransactions has
        // returned.
        Utils.showToast(transactionDeleter.getMessage(), f.getActivity());
        // The list is refreshed whatever the deletion outcome was, because nothing here checks the
        // result.
        f.refreshList();
        d.dismiss();
    }
}
