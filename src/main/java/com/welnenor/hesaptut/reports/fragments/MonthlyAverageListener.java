package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class MonthlyAverageListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView monthlyButton;
    final TextView dailyButton;
    final ImageView leftArrow;
    final ImageView rightArrow;

    MonthlyAverageListener(ReportsFragment fragment, TextView monthlyButton, TextView dailyButton, ImageView leftArrow, ImageView rightArrow) {
        this.fragment = fragment;
        this.monthlyButton = monthlyButton;
        this.dailyButton = dailyButton;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    @Override
    public void onClick(View view) {
        if (fragment.periodMode == ReportsFragment.periodMonthly) {
            fragment.periodMode = ReportsFragment.periodYearly;

            monthlyButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            dailyButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));

            fragment.populateYears();
            fragment.averageLabel.setText(fragment.getString(R.string.avarage_monthly));
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }
}
