/*
 * Switches the reports screen from yearly to monthly periods. It updates periodMode, highlights
 * monthlyButton, relabels the average as daily, fills the month list and shows both arrows.
 * Nothing happens when periodMode is already monthly, so repeated taps do not rebuild the list.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class ReportMonthlyClickListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView monthlyButton;
    final TextView yearlyButton;
    final ImageView leftArrow;
    final ImageView rightArrow;

    ReportMonthlyClickListener(ReportsFragment fragment, TextView monthlyButton, TextView yearlyButton, ImageView leftArrow, ImageView rightArrow) {
        this.fragment = fragment;
        this.monthlyButton = monthlyButton;
        this.yearlyButton = yearlyButton;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    @Override
    public void onClick(View view) {
        if (fragment.periodMode == ReportsFragment.periodYearly) {
            fragment.periodMode = ReportsFragment.periodMonthly;

            monthlyButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            yearlyButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));

            fragment.averageLabel.setText(fragment.getString(R.string.avarage_daily));
            fragment.populateMonths();
            // The arrows are visible only in monthly mode, and the yearly listener hides them
            // again.
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

}
