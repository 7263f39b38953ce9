/*
 * Opens the add-income screen for a result when its view is clicked, then collapses the floating
 * button menu of MainActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;

class IncomeClickListener implements View.OnClickListener {
    final MainActivity activity;

    IncomeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddIncomeActivity.class);
        // Request code 3 is what the activity's result handler receives when this screen finishes.
        activity.startActivityForResult(intent, 3);
        activity.collapseFabMenu();
    }
}
