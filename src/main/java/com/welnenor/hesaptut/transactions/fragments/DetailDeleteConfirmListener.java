/*
 * Confirms deletion from the detail screen: deletes the transaction the fragment currently shows,
 * shows the deleter's message as a toast, closes the dialog and navigates back.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;

class DetailDeleteConfirmListener implements View.OnClickListener {
    final TransactionsDetailFragment f;
    final Dialog d;

    DetailDeleteConfirmListener(TransactionsDetailFragment f, Dialog d) {
        this.f = f;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        TransactionDeleter transactionDeleter = new TransactionDeleter();
        transactionDeleter.setTransactionId(f.transaction.getId());
        transactionDeleter.setContext(f.getActivity());
        transactionDeleter.deleteTransactions();

        Utils.showToast(transactionDeleter.getMessage(), f.getActivity());
        d.dismiss();

        // Going back leaves the detail screen, which would otherwise still show the deleted
        // transaction. The dialog is dismissed before this step.
        f.getActivity().onBackPressed();
    }
}
