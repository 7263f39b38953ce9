/*
 * Steps the reports fragment's selectedIndex back by one and refreshes, ignoring the click at
 * index 0 so the index never goes negative.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;

class PreviousPageListener implements View.OnClickListener {

    final ReportsFragment fragment;

    PreviousPageListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.selectedIndex - 1 >= 0) {
            fragment.selectedIndex--;
            fragment.refreshData();
        }
    }
}
