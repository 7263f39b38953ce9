/*
 * Opens the full transaction list for the account shown on the detail screen. It passes the
 * account id, the account name as action bar title and the WHERE_FROM_ACCOUNT origin to a new
 * TransactionsFragment. That fragment replaces the content frame and goes on the back stack, so
 * Back returns to the details.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;

/**
 * all transactions in an account to a fragment
 */
class ShowAllTransactionsListener implements View.OnClickListener {

    final AccountDetailFragment accountDetailFragment;

    ShowAllTransactionsListener(AccountDetailFragment accountDetailFragment) {
        this.accountDetailFragment = accountDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // Reads account, so the click must come after refreshData has loaded it.
        int selectedAccountId = accountDetailFragment.account.getId();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("selectedAccountId", selectedAccountId);
        fragmentArgs.putString("actionBarTitle", accountDetailFragment.account.getName());
        fragmentArgs.putInt("whereFrom", TransactionsFragment.WHERE_FROM_ACCOUNT);
        TransactionsFragment transactionsFragment = new TransactionsFragment();
        transactionsFragment.setArguments(fragmentArgs);
        FragmentTransaction trans = accountDetailFragment.getActivity().getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.content_frame, transactionsFragment, ScreenNames.transactionsFragment);
        trans.addToBackStack(null);
        trans.commit();
    }
}
