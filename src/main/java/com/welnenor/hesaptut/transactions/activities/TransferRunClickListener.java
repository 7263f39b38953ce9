/*
 * Lets a view open the transfer screen's image source choice; the listener holds only the activity
 * reference and adds no logic.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

/**
 * Forwards the click to the activity's showImageSourceDialog method.
 */
class TransferRunClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    TransferRunClickListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        transferActivity.showImageSourceDialog();
    }
}
