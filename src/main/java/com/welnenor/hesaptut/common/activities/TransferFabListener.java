/*
 * Starts the add-transfer screen for a result on click, then collapses the floating button menu of
 * MainActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;

class TransferFabListener implements View.OnClickListener {
    final MainActivity activity;

    TransferFabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddTransferActivity.class);
        // Uses request code 5, the same code the transfer click listener uses, so both routes
        // return alike.
        activity.startActivityForResult(intent, 5);
        activity.collapseFabMenu();
    }
}
