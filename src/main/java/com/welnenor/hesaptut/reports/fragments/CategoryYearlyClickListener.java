package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

/**
 * Switches the category report to yearly. Clicks while already yearly are ignored, so nothing
 * reloads.
 */
class CategoryYearlyClickListener implements View.OnClickListener {

    final CategoryReportsFragment owner;
    final TextView yearlyView;
    final TextView monthlyView;

    CategoryYearlyClickListener(CategoryReportsFragment fragment, TextView yearly, TextView monthly){
        owner = fragment;
        yearlyView = yearly;
        monthlyView = monthly;
    }

    @Override
    public void onClick(View v) {
        if(owner.period == CategoryReportsFragment.periodMonthly){
            owner.period = CategoryReportsFragment.periodYearly;
            yearlyView.setBackgroundColor(owner.getResources().getColor(R.color.soft_blue));
            monthlyView.setBackgroundColor(owner.getResources().getColor(R.color.dark_grey));
            owner.averageLabel.setText(owner.getString(R.string.avarage_yearly));

            owner.refreshData();
        }
    }
}
