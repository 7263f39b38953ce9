package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;

class ReportTypeDeselectListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView firstButton;
    final TextView secondButton;

    ReportTypeDeselectListener(ReportsFragment fragment, TextView firstButton, TextView secondButton) {
        this.fragment = fragment;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View v) {
        if (fragment.type == Transaction.EXPENSE) {
            fragment.type = Transaction.INCOME;
            firstButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            secondButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));
            fragment.refreshData();
        }
    }

}
