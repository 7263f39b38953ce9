/*
 * Gives the income form's image dialog its camera action. It goes through the activity's
 * imagePicker with AddIncomeActivity.CAMERA_REQUEST, so the activity can recognise the returned
 * result.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/** Starts the camera and dismisses the dialog. */
class IncomeCameraClickListener implements View.OnClickListener {

	final AddIncomeActivity activity;
	final Dialog dialog;

	IncomeCameraClickListener(final AddIncomeActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		activity.imagePicker.startCamera(AddIncomeActivity.CAMERA_REQUEST);
		dialog.dismiss();
	}
}
