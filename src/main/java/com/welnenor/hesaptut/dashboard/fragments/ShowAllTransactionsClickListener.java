/*
 * Opens the transactions screen filtered to loan payments when the dashboard's show-all link is
 * tapped. whereFrom tells TransactionsFragment to filter by transaction type, and
 * selectedTransactionTypeId is LOAN_PAYMENT, the same type that the dashboard's upcoming list
 * loads.
 */
package com.welnenor.hesaptut.dashboard.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;

class ShowAllTransactionsClickListener implements View.OnClickListener {
    final DashboardFragment fragment;
    ShowAllTransactionsClickListener(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }


    @Override
    public void onClick(View v) {

        int whereFrom = TransactionsFragment.WHERE_FROM_TRANSACTION_TYPE;
        int selectedTransactionTypeId = Transaction.LOAN_PAYMENT;
        Bundle arguments = new Bundle();
        arguments.putInt("selectedTransactionTypeId", selectedTransactionTypeId);
        arguments.putInt("whereFrom", whereFrom);
        TransactionsFragment transactionsFragment = new TransactionsFragment();
        transactionsFragment.setArguments(arguments);

        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // The transition comes from Utils.playFadeIn rather than from the setCustomAnimations call
        // that the row listeners use.
        Utils.playFadeIn(ft, 1);
        ft.replace(R.id.content_frame, transactionsFragment, ScreenNames.transactionsFragment);
        // Added to the back stack so Back returns to the dashboard.
        ft.addToBackStack(null);
        ft.commit();
    }
}
