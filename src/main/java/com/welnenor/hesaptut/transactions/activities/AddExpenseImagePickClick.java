/*
 * Starts the image pick from the image-source dialog and closes that dialog afterwards.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Asks any installed app for an image through ACTION_GET_CONTENT; the result returns under
 * GALLERY_REQUEST_CODE.
 */
class AddExpenseImagePickClick implements View.OnClickListener {

    final Dialog dialog;
    final AddExpenseActivity expenseActivity;

    AddExpenseImagePickClick(AddExpenseActivity expenseActivity, Dialog dialog) {
        this.expenseActivity = expenseActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // If no app can handle the request, ActivityNotFoundException is caught and a short error
        // toast is shown; the dismiss below runs after the try, so the dialog closes either way.
        try {
            expenseActivity.startActivityForResult(intent,
                    AddExpenseActivity.GALLERY_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(expenseActivity, "Error!", Toast.LENGTH_SHORT)
                    .show();
        }

        dialog.dismiss();
    }
}
