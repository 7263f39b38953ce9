/*
 * Starts the add-income screen for a result on click, then collapses the floating button menu of
 * MainActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;

class IncomeFabListener implements View.OnClickListener {
    final MainActivity activity;

    IncomeFabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddIncomeActivity.class);
        // Uses request code 3, the same code the income click listener uses, so both routes return
        // alike.
        activity.startActivityForResult(intent, 3);
        activity.collapseFabMenu();
    }
}
