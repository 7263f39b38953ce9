/*
 * Flips the detail screen's most-used categories between expense and income. It writes the new
 * type and its label into AccountDetailFragment. It then asks FinanceQueries for the top category
 * totals of that type for the current account. The totals are shown through a new adapter, or the
 * no-category label appears when the query returns null.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.adapters.CategoryListAdapter;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.transactions.Transaction;

import java.util.ArrayList;

/**
 *Toggling transaction type for most used categories
 */
class ToggleTransactionTypeListener implements View.OnClickListener {

    final AccountDetailFragment accountDetailFragment;

    ToggleTransactionTypeListener(AccountDetailFragment accountDetailFragment) {
        this.accountDetailFragment = accountDetailFragment;
    }


    @Override
    public void onClick(View v) {
        // Any value other than EXPENSE switches back to EXPENSE, so repeated taps alternate
        // between the two types.
        if (accountDetailFragment.transactionType == Transaction.EXPENSE) {
            accountDetailFragment.transactionType = Transaction.INCOME;
            accountDetailFragment.categoryTypeToggle.setText(accountDetailFragment.context.getString(R.string.income));
        } else {
            accountDetailFragment.transactionType = Transaction.EXPENSE;
            accountDetailFragment.categoryTypeToggle.setText(accountDetailFragment.context.getString(R.string.expense));
        }
        // The query uses the type just written, so the list always matches the label set above.
        ArrayList categoryStatsList = FinanceQueries.getTopCategoryTotals(accountDetailFragment.account.getId(), accountDetailFragment.context, accountDetailFragment.transactionType);

        // Visibility is set both ways so the list and the empty label can swap on each tap.
        if (categoryStatsList != null) {
            CategoryListAdapter categoryStatsAdapter = new CategoryListAdapter(accountDetailFragment.getActivity(), categoryStatsList, accountDetailFragment.account.getCurrency());
            accountDetailFragment.mostUsedCategoriesList.setAdapter(categoryStatsAdapter);
            accountDetailFragment.noCategoryLabel.setVisibility(View.GONE);
            accountDetailFragment.mostUsedCategoriesList.setVisibility(View.VISIBLE);
        } else {
            accountDetailFragment.noCategoryLabel.setVisibility(View.VISIBLE);
            accountDetailFragment.mostUsedCategoriesList.setVisibility(View.GONE);
        }
    }
}
