/*
 * Handles OK in the category dialog. It joins the chosen level labels with " -> ", for example
 * "Food -> Restaurants", and shows that path highlighted in the summary. A bare All choice
 * restores the default summary instead. The dialog then closes.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.LabeledInt;

class CategoryApplyListener implements View.OnClickListener {

	final CategoryFilter owner;
	
	CategoryApplyListener(CategoryFilter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<owner.selectedItems.size();i++) {
			LabeledInt li = (LabeledInt)owner.selectedItems.get(i);
			if (i==0) {
				sb.append(li.getLabel());
			} else {
				sb.append(" -> " + li.getLabel());
			}
		}
		// Only the root spinner left on All yields exactly the category_all label, so this means
		// no category filter.
		if (owner.context.getString(R.string.category_all).equals(sb.toString())) {
			owner.resetSummary();
		} else {
			owner.summaryView.setText(sb.toString());
			owner.summaryView.setBackgroundColor(owner.context.getResources().getColor(R.color.veryLightGray));
			owner.summaryView.setTextColor(owner.context.getResources().getColor(R.color.matGray));
		}
		owner.dialog.dismiss();
	}

}
