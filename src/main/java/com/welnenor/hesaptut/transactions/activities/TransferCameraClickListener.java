/*
 * Provides the camera option of the transfer form's image dialog. It uses the activity's
 * tempImageManager and AddTransferActivity.REQUEST_CAMERA, mirroring the expense and income camera
 * listeners.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

class TransferCameraClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;
    final Dialog dialog;

    TransferCameraClickListener(AddTransferActivity transferActivity, Dialog dialog) {
        this.transferActivity = transferActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Starts the camera under REQUEST_CAMERA. The answer goes to the activity
        // while the dialog closes right away.
        transferActivity.tempImageManager.startCamera(AddTransferActivity.REQUEST_CAMERA);
        dialog.dismiss();
    }
}
