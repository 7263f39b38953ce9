/*
 * Deletes a template transaction by its id when the confirm button is clicked. It then shows the
 * deleter's result message as a toast, reloads the template list and closes the confirming dialog.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;

class DeleteTemplateListener implements View.OnClickListener {
    final TransactionsTemplateFragment f;
    final Transaction t;
    final Dialog d;

    DeleteTemplateListener(TransactionsTemplateFragment f, Transaction t, Dialog d) {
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

        // The message is read after deleteTransactions returns, so it describes this deletion
        // attempt.
        Utils.showToast(transactionDeleter.getMessage(), f.getActivity());

        // The templates are reloaded before the dialog closes, so the list no longer shows the
        // deleted entry.
        f.loadTemplates();
        d.dismiss();
    }
}
