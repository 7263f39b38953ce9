/*
 * Advances the reports fragment's selectedIndex by one and calls refreshData, ignoring the click
 * when the index already sits on the last entry of options.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;

class NextPageListener implements View.OnClickListener {

    final ReportsFragment fragment;

    NextPageListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedIndex + 1 < fragment.options.size()) {
            fragment.selectedIndex++;
            fragment.refreshData();
        }
    }

}
