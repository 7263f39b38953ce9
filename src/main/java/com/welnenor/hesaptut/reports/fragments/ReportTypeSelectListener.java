package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;

class ReportTypeSelectListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView firstButton;
    final TextView secondButton;

    ReportTypeSelectListener(ReportsFragment fragment, TextView firstButton, TextView secondButton) {
        this.fragment = fragment;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View view) {
        if (fragment.type == Transaction.INCOME) {
            fragment.type = Transaction.EXPENSE;
            firstButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            secondButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));
            fragment.refreshData();
        }
    }
}
