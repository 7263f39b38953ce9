/*
 * Toggles the accounts list between ascending and descending name order, updates the name arrow
 * and refreshes the list.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.view.View;
import android.widget.ImageView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;

/**
 * Sort by name
 */
class SortByNameListener implements View.OnClickListener {

    final ImageView imageView;
    final AccountsFragment accountsFragment;

    SortByNameListener(AccountsFragment accountsFragment, ImageView imageView) {
        this.accountsFragment = accountsFragment;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // From NAME_ASC it goes to NAME_DESC with the up arrow; from any other order, including a
        // balance sort, it returns to NAME_ASC with the down arrow.
        if (accountsFragment.sortOrder == ListAccountsTask.NAME_ASC) {
            accountsFragment.sortOrder = ListAccountsTask.NAME_DESC;
            imageView.setImageDrawable(accountsFragment.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
        } else {
            accountsFragment.sortOrder = ListAccountsTask.NAME_ASC;
            imageView.setImageDrawable(accountsFragment.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
        }
        accountsFragment.refreshAccounts();
    }
}
