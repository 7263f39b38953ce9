/*
 * Turns a tap on a report row into navigation. The category id is read from the row's ID text view
 * and passed as the selectedCategoryId argument, and the content frame is swapped for a new
 * CategoryReportsFragment.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.Utils;

/**
 * Opens the category report for the tapped row of the report list; the total row (id -1) opens
 * it for all categories.
 */
class ReportCategoryClickListener implements AdapterView.OnItemClickListener {
    final ReportsFragment fragment;

    ReportCategoryClickListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from the row's text, not from the position or id arguments. Every row
        // layout must therefore carry a numeric R.id.ID text, because any other text throws
        // NumberFormatException here.
        int categoryId = Integer.parseInt(((TextView) view.findViewById(R.id.ID)).getText().toString());

        Bundle arguments = new Bundle();
        arguments.putInt("selectedCategoryId", categoryId);

        CategoryReportsFragment newFragment = new CategoryReportsFragment();
        newFragment.setArguments(arguments);

        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, newFragment, ScreenNames.categoryReportsFragment);
        Utils.playFadeIn(ft, 1);
        // Putting the transaction on the back stack lets Back return to the report list.
        ft.addToBackStack(null);
        ft.commit();
    }
}
