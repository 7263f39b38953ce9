/*
 * Acts only while the fragment's type is EXPENSE. It sets the type to INCOME, colours
 * expenseButton soft blue and incomeButton dark grey, then reloads the report. Further clicks in
 * INCOME mode do nothing.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;

class ReportExpenseClickListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView expenseButton;
    final TextView incomeButton;

    ReportExpenseClickListener(ReportsFragment fragment, TextView expenseButton, TextView incomeButton) {
        this.fragment = fragment;
        this.expenseButton = expenseButton;
        this.incomeButton = incomeButton;
    }

    @Override
    public void onClick(View v) {
        if (fragment.type == Transaction.EXPENSE) {
            fragment.type = Transaction.INCOME;
            expenseButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            incomeButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));
            // The reload sits inside the branch, so data is fetched only when the type actually
            // changed.
            fragment.refreshData();
        }
    }

}
