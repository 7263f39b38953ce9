/*
 * Asks the system for any image through ACTION_GET_CONTENT from the transfer screen. The picked
 * content comes back to AddTransferActivity under REQUEST_GALLERY.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class TransferImagePickClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;
    final Dialog dialog;

    TransferImagePickClickListener(AddTransferActivity transferActivity, Dialog dialog) {
        this.transferActivity = transferActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            transferActivity.startActivityForResult(intent, AddTransferActivity.REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            // No app can handle the request, so only a short toast is shown.
            Toast.makeText(transferActivity, "Error!",
                    Toast.LENGTH_SHORT).show();
        }
        // The source dialog is dismissed whether or not an app was found to pick the image.
        dialog.dismiss();
    }
}
