/*
 * Click handler on the category picker that inserts the default category set through Utils and
 * then shows the list again.
 */
package com.welnenor.hesaptut.category.activities;

import android.view.View;

import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.util.Utils;

class AddCategoryClickListener implements View.OnClickListener {

	final SelectCategoryActivity activity;

	AddCategoryClickListener(SelectCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Utils.insertDefaultCategories(activity);
		// The list reloads from the root so that any new top-level defaults are visible at once.
		activity.loadCategories(Category.ROOT_ID);
	}

}
