/*
 * Toggles the accounts list between descending and ascending balance order, updates the balance
 * arrow and refreshes the list.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.view.View;
import android.widget.ImageView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;

/**
 * Sort by balance
 */
class SortByBalanceListener implements View.OnClickListener {

    final ImageView imageView;
    final AccountsFragment accountsFragment;

    SortByBalanceListener(AccountsFragment accountsFragment, ImageView imageView) {
        this.accountsFragment = accountsFragment;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Only BALANCE_DESC flips to ascending; any other order, such as the starting NAME_ASC,
        // goes to BALANCE_DESC, so the first balance tap sorts descending with a down arrow.
        if (accountsFragment.sortOrder == ListAccountsTask.BALANCE_DESC) {
            accountsFragment.sortOrder = ListAccountsTask.BALANCE_ASC;
            imageView.setImageDrawable(accountsFragment.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
        } else {
            accountsFragment.sortOrder = ListAccountsTask.BALANCE_DESC;
            imageView.setImageDrawable(accountsFragment.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
        }
        accountsFragment.refreshAccounts();
    }
}
