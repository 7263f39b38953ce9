package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;

/**
 * Same scope choice and group rule as DetailSaveListener, but the user stays on the list.
 */
class TransactionsSaveListener implements View.OnClickListener {
    final TransactionsFragment f;
    final RadioButton rb, rb2, rb3;
    final Transaction t;
    final Dialog d;

    TransactionsSaveListener(TransactionsFragment f, RadioButton rb, RadioButton rb2, RadioButton rb3, Transaction t, Dialog d) {
        this.f = f;
        this.rb = rb;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.t = t;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 when no scope button is checked.
        int groupFilter = 0;

        if (rb.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_NONE;
        } else if (rb2.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_LOAN;
        } else if (rb3.isChecked()) {
            groupFilter = TransactionDeleter.GROUP_FILTER_UNKNOWN;
        }

        TransactionDeleter transactionDeleter = new TransactionDeleter();
        transactionDeleter.setTransactionId(t.getId());

        // An order of -1 uses the transaction's own id as the group id.
        if (t.getOrder() == -1) {
            transactionDeleter.setGroupId(t.getId());
        } else {
            transactionDeleter.setGroupId(t.getOrder());
        }

        transactionDeleter.setGroupFilter(groupFilter);
        transactionDeleter.setContext(f.getActivity());
        transactionDeleter.deleteTransactions();

        Utils.showToast(transactionDeleter.getMessage(), f.getActivity());
        // Refreshes the list before closing so the deleted rows disappear.
        f.refreshList();
        d.dismiss();
    }
}
