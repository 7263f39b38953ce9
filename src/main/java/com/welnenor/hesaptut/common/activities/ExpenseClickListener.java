/*
 * Opens the add-expense screen for a result when its view is clicked, then collapses the floating
 * button menu of MainActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;

class ExpenseClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExpenseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddExpenseActivity.class);
        // Request code 4 is what the activity's result handler receives when this screen finishes.
        activity.startActivityForResult(intent, 4);
        activity.collapseFabMenu();
    }
}
