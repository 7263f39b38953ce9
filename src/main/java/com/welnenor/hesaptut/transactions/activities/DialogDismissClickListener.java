/*
 * Click handler that closes the dialog it was given at construction, whichever view was clicked.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog. */
class DialogDismissClickListener implements View.OnClickListener {

	final AddIncomeActivity activity;
	final Dialog dialog;

	DialogDismissClickListener(final AddIncomeActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
