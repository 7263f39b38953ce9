/*
 * Mirrors the monthly switch. While periodMode is monthly, it sets yearly mode, highlights
 * yearlyButton, fills the year list, relabels the average as monthly and hides both arrows. A tap
 * in yearly mode changes nothing.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class ReportYearlyClickListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView yearlyButton;
    final TextView monthlyButton;
    final ImageView leftArrow;
    final ImageView rightArrow;

    ReportYearlyClickListener(ReportsFragment fragment, TextView yearlyButton, TextView monthlyButton, ImageView leftArrow, ImageView rightArrow) {
        this.fragment = fragment;
        this.yearlyButton = yearlyButton;
        this.monthlyButton = monthlyButton;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    @Override
    public void onClick(View view) {
        if (fragment.periodMode == ReportsFragment.periodMonthly) {
            fragment.periodMode = ReportsFragment.periodYearly;

            yearlyButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            monthlyButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));

            fragment.populateYears();
            fragment.averageLabel.setText(fragment.getString(R.string.avarage_monthly));
            // INVISIBLE rather than GONE keeps the arrows' space in the layout, so the surrounding
            // views keep their positions across modes.
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }
}
