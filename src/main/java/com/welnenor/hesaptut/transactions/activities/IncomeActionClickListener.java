/*
 * Click handler that asks the income screen to show its image source dialog, leaving the choice to
 * the activity.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

/** Shows the action dialog. */
class IncomeActionClickListener implements View.OnClickListener {

	final AddIncomeActivity activity;

	IncomeActionClickListener(final AddIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.showImageSourceDialog();
	}
}
