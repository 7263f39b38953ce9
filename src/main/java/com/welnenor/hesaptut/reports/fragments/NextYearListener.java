/*
 * Moves the reports fragment's selectedIndex forward twelve entries and refreshes; with 15 options
 * and index 5 the click is ignored, since 5 + 12 = 17 is not below 15.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;

class NextYearListener implements View.OnClickListener {

    final ReportsFragment fragment;

    NextYearListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedIndex + 12 < fragment.options.size()) {
            fragment.selectedIndex += 12;
            fragment.refreshData();
        }
    }
}
