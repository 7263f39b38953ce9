/*
 * Opens the add-transfer screen for a result when its view is clicked, then collapses the floating
 * button menu of MainActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;

class TransferClickListener implements View.OnClickListener {
    final MainActivity activity;

    TransferClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddTransferActivity.class);
        // Request code 5 is what the activity's result handler receives when this transfer screen
        // finishes.
        activity.startActivityForResult(intent, 5);
        activity.collapseFabMenu();
    }
}
