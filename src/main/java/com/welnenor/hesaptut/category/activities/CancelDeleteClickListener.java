/*
 * Cancel button of the move-transactions dialog: it only dismisses that dialog, leaving the
 * category and its transactions as they were.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Dialog;
import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {

	final DeleteCategoryClickListener handler;
	final Dialog dialog;

	CancelDeleteClickListener(DeleteCategoryClickListener handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
