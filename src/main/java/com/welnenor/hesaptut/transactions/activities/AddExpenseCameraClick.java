/*
 * Links the expense screen's image dialog to its camera flow. The click hands
 * AddExpenseActivity.CAMERA_REQUEST_CODE to the activity's tempImageManager, which runs the
 * capture, and only then dismisses the dialog that offered the option.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Starts a photo capture under CAMERA_REQUEST_CODE so the activity can match the result, then
 * closes the dialog.
 */
class AddExpenseCameraClick implements View.OnClickListener {

    final Dialog dialog;
    final AddExpenseActivity expenseActivity;

    AddExpenseCameraClick(AddExpenseActivity expenseActivity,
                                Dialog dialog) {
        this.expenseActivity = expenseActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        expenseActivity.tempImageManager
                .startCamera(AddExpenseActivity.CAMERA_REQUEST_CODE);
        dialog.dismiss();
    }
}
