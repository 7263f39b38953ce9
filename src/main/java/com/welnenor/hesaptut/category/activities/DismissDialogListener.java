/*
 * Click handler that only dismisses the given dialog; the stored activity is not used in onClick.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final SelectCategoryActivity activity;
	final Dialog dialog;

	DismissDialogListener(SelectCategoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
