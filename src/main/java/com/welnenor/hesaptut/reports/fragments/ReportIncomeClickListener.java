/*
 * Acts only while the fragment's type is INCOME. It sets the type to EXPENSE, paints incomeButton
 * soft blue and expenseButton dark grey, and reloads the report. ReportExpenseClickListener
 * handles the opposite switch.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;

class ReportIncomeClickListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView incomeButton;
    final TextView expenseButton;

    ReportIncomeClickListener(ReportsFragment fragment, TextView incomeButton, TextView expenseButton) {
        this.fragment = fragment;
        this.incomeButton = incomeButton;
        this.expenseButton = expenseButton;
    }

    @Override
    public void onClick(View view) {
        if (fragment.type == Transaction.INCOME) {
            fragment.type = Transaction.EXPENSE;
            incomeButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            expenseButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));
            // Refreshing only on a real switch keeps repeated taps from reloading the same data.
            fragment.refreshData();
        }
    }
}
