/*
 * Starts the add-expense screen for a result on click, then collapses the floating button menu of
 * MainActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;

class ExpenseFabListener implements View.OnClickListener {
    final MainActivity activity;

    ExpenseFabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddExpenseActivity.class);
        // Uses request code 4, the same code the expense click listener uses, so both routes come
        // back as the same kind of result.
        activity.startActivityForResult(intent, 4);
        activity.collapseFabMenu();
    }
}
