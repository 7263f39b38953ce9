package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.category.activities.SelectCategoryActivity;
import com.welnenor.hesaptut.transactions.Transaction;

/** Starts the SelectCategoryActivity with the income type selected. */
class IncomeCategoryClickListener implements View.OnClickListener {

	final AddIncomeActivity activity;

	IncomeCategoryClickListener(final AddIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(activity, SelectCategoryActivity.class);
		// The result comes back to the activity's onActivityResult with CATEGORY_REQUEST,
		// which tells it apart from other results.
		intent.putExtra("selectedTransactionType", Transaction.INCOME);
		intent.putExtra("previousSelectedCategoryId",
				activity.transaction.getCategoryId());
		activity.startActivityForResult(intent, AddIncomeActivity.CATEGORY_REQUEST);
	}
}
