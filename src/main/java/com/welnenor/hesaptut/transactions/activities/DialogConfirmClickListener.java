package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/** Deletes the transaction and dismisses the dialog. */
class DialogConfirmClickListener implements View.OnClickListener {

	final AddIncomeActivity activity;
	final Dialog dialog;

	DialogConfirmClickListener(final AddIncomeActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		// Deletion runs before dismiss, so the dialog stays open until the database call returns.
		activity.database.deleteTransaction(AddIncomeActivity.DELETE_REQUEST);
		dialog.dismiss();
	}
}
