/*
 * Gives the dashboard's today income and expense labels one shared text size after layout. Each
 * label is fitted to its parent's width minus 20 pixels, and then whichever came out larger is set
 * to the smaller size, so both match and both still fit.
 */
package com.welnenor.hesaptut.dashboard.fragments;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.welnenor.hesaptut.common.util.Utils;

class TextSizeSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DashboardFragment fragment;
    TextSizeSyncListener(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }


    @Override public void onGlobalLayout()
    {
        Utils.fitTextSize(fragment.todayIncome, ((View) fragment.todayIncome.getParent()).getWidth() - 20, 50);

        Utils.fitTextSize(fragment.todayExpense, ((View) fragment.todayExpense.getParent()).getWidth() - 20, 50);

        float incomeFitTextSize = fragment.todayIncome.getTextSize();

        float expenseFitTextSize = fragment.todayExpense.getTextSize();

        // getTextSize returns pixels, so the size is set back with COMPLEX_UNIT_PX; on a tie the
        // else branch rewrites the same size.
        if(incomeFitTextSize > expenseFitTextSize)
            fragment.todayIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, expenseFitTextSize);

        else
            fragment.todayExpense.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomeFitTextSize);
    }
}
