package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class DailyAverageListener implements View.OnClickListener {

    final ReportsFragment fragment;
    final TextView dailyButton;
    final TextView monthlyButton;
    final ImageView leftArrow;
    final ImageView rightArrow;

    DailyAverageListener(ReportsFragment fragment, TextView dailyButton, TextView monthlyButton, ImageView leftArrow, ImageView rightArrow) {
        this.fragment = fragment;
        this.dailyButton = dailyButton;
        this.monthlyButton = monthlyButton;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    @Override
    public void onClick(View view) {
        if (fragment.periodMode == ReportsFragment.periodYearly) {
            fragment.periodMode = ReportsFragment.periodMonthly;

            dailyButton.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            monthlyButton.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));

            fragment.averageLabel.setText(fragment.getString(R.string.avarage_daily));
            fragment.populateMonths();
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

}
