/*
 * Moves the reports fragment's selectedIndex back twelve entries and refreshes; from index 11 or
 * lower the click is ignored, since 11 - 12 would fall below 0.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;

class PreviousYearListener implements View.OnClickListener {

    final ReportsFragment fragment;

    PreviousYearListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.selectedIndex - 12 >= 0) {
            fragment.selectedIndex -= 12;
            fragment.refreshData();
        }
    }

}
