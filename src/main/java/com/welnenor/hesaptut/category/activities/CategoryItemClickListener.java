/*
 * Handles a tap on a row of the category list. It reads the row's category id from its ID text
 * view and loads that category on the calling thread. A leaf is returned to the caller; any other
 * category is opened as the new level. Opening a level updates the activity's currentParentId,
 * which the delete listeners reload after a delete, and backParentId.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCategoryActivity activity;

	CategoryItemClickListener(SelectCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

		// The id comes from the row's ID text view, not from the position or id arguments, and
		// parseInt throws if that text is not an integer.
		int clickedCategoryId = Integer
				.parseInt(((TextView) view.findViewById(R.id.ID)).getText()
						.toString());
		LoadCategoryTask categoryLoadTask = new LoadCategoryTask();
		categoryLoadTask.setCategoryId(clickedCategoryId);

		categoryLoadTask.setContext(activity.context);
		categoryLoadTask.load();

		activity.selectedCategory = (Category) categoryLoadTask.getPayload();

		// A leaf is marked by getIsLeaf() == 1, and its id goes back in the "selectedCategoryId"
		// extra.
		if (activity.selectedCategory.getIsLeaf() == 1) {

			activity.resultIntent.putExtra("selectedCategoryId",
					clickedCategoryId);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
			activity.finish();
		} else {

			activity.loadCategories(clickedCategoryId);
			// currentParentId is set after the reload, and backParentId records the clicked
			// category's own parent.
			activity.currentParentId = clickedCategoryId;
			activity.backParentId = activity.selectedCategory.getParentId();
		}
	}

}
