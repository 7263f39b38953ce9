/*
 * Opens the detail screen for a tapped account row. It reads the id from the row's ID text view
 * and passes it as the "selectedAccountId" argument to a new AccountDetailFragment. The detail
 * screen replaces the content frame with a fade and is pushed on the back stack, so Back returns
 * to the list.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.Utils;

/**
 * Displaying account details
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {

    private final AccountsFragment accountsFragment;

    AccountItemClickListener(AccountsFragment fragment) {
        this.accountsFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        TextView accountIdView = (TextView) view.findViewById(R.id.ID);
        // The row's ID text must be an integer; any other text makes parseInt throw
        // NumberFormatException.
        int selectedAccountId = Integer.parseInt(accountIdView.getText().toString());

        Bundle fragArgs = new Bundle();
        fragArgs.putInt("selectedAccountId", selectedAccountId);

        AccountDetailFragment accountDetailFragment = new AccountDetailFragment();
        accountDetailFragment.setArguments(fragArgs);
        FragmentTransaction accountDetailTransaction = accountsFragment.getActivity().getSupportFragmentManager().beginTransaction();

        accountDetailTransaction.replace(R.id.content_frame, accountDetailFragment, ScreenNames.accountDetailFragment);
        Utils.playFadeIn(accountDetailTransaction, 1);
        accountDetailTransaction.addToBackStack(null);
        accountDetailTransaction.commit();
    }
}
