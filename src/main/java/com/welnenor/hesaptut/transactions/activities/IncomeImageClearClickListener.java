/*
 * Clears the picked income image, dropping its path and bitmap and showing the add-picture prompt
 * instead of the image area.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

/** Clears the transaction image */
class IncomeImageClearClickListener implements View.OnClickListener {

	final AddIncomeActivity activity;

	IncomeImageClearClickListener(final AddIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The save step reads this flag to delete the stored image.
		activity.imageRemoved = true;
		activity.imagePath = null;
		activity.imageBitmap.recycle();
		activity.imageBitmap = null;
		activity.transactionImageArea.setVisibility(View.GONE);
		activity.addPictureText.setVisibility(View.VISIBLE);
	}
}
