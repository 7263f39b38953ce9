/*
 * Lets the user pick an image from any app that handles ACTION_GET_CONTENT for image types. The
 * result comes back to the income screen under GALLERY_REQUEST.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class IncomeGalleryPickListener implements View.OnClickListener {
    final AddIncomeActivity incomeActivity;
    final Dialog dialog;

    IncomeGalleryPickListener(AddIncomeActivity incomeActivity, Dialog dialog) {
        this.incomeActivity = incomeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                Intent.ACTION_GET_CONTENT).setType("image/*");
        // If no app can handle the request, a toast is shown instead. The dialog is dismissed in
        // either case.
        try {
            incomeActivity.startActivityForResult(intent, AddIncomeActivity.GALLERY_REQUEST);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(incomeActivity, "Error!", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
