/*
 * Handles a tap on one option in the transaction-type filter dialog. It shows the option's name in
 * the owner's valueView, styles that view, stores a value as selectedType and closes the owner's
 * dialog.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.ItemState;

/**
 * Picks a single entry from the owner's options. The clicked view's id is the index into options.
 */
class TransactionTypeOptionClickListener implements View.OnClickListener {

	final TransactionTypeFilter owner;
	
	TransactionTypeOptionClickListener(TransactionTypeFilter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ItemState state = (ItemState)owner.options.get(v.getId());
		owner.valueView.setText(state.getName());
		owner.valueView.setBackgroundColor(owner.context.getResources().getColor(R.color.veryLightGray));
		// These two calls style every pick. The branch below then keeps that style for ids other
		// than 0.
		owner.valueView.setTextColor(owner.context.getResources().getColor(R.color.matGray));
		// Index 0 is the "All" entry, so the summary drops its highlight background.
		if (v.getId() != 0) {
			owner.valueView.setBackgroundColor(owner.context.getResources().getColor(R.color.veryLightGray));
			owner.valueView.setTextColor(owner.context.getResources().getColor(R.color.matGray));
		} else {
			// Resource id 0 clears the background, and the text colour stays matGray in both
			// branches.
			owner.valueView.setBackgroundResource(0);
			owner.valueView.setTextColor(owner.context.getResources().getColor(R.color.matGray));
		}
		// Stores the entry's count value, not the list position.
		owner.selectedType = state.getCount();
		owner.dialog.dismiss();
	}

}
