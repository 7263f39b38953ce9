/*
 * Switches the owning category report from yearly to monthly when tapped. It highlights the
 * monthly button, greys the yearly one, relabels the average as monthly and reloads the report
 * through refreshData.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class CategoryMonthlyClickListener implements View.OnClickListener {

    final CategoryReportsFragment owner;
    final TextView monthlyView;
    final TextView yearlyView;

    CategoryMonthlyClickListener(CategoryReportsFragment fragment, TextView monthly, TextView yearly){
        owner = fragment;
        monthlyView = monthly;
        yearlyView = yearly;
    }

    @Override
    public void onClick(View v) {
        // Only a yearly report changes, so tapping the already selected monthly button triggers no
        // reload.
        if(owner.period == CategoryReportsFragment.periodYearly){
            owner.period = CategoryReportsFragment.periodMonthly;
            monthlyView.setBackgroundColor(owner.getResources().getColor(R.color.soft_blue));
            yearlyView.setBackgroundColor(owner.getResources().getColor(R.color.dark_grey));
            owner.averageLabel.setText(owner.getString(R.string.avarage_monthly));

            owner.refreshData();
        }
    }
}
