/*
 * Confirms the subcategory dialog for a category that has children. The first choice replaces the
 * activity's categories, adapter and list contents with the category's direct children. The second
 * choice deletes the category with everything below it and reloads a level that still exists.
 * After a recursive delete it sets RESULT_CATEGORY_DELETED when the caller's earlier selection has
 * lost its name.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.welnenor.hesaptut.category.adapter.CategoryAdapter;
import com.welnenor.hesaptut.category.db.CategoryListLoader;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.AccountCodes;

import java.util.ArrayList;

/**
 * Applies the choice made in the subcategory delete dialog. If neither radio button is
 * checked, the click does nothing and the dialog stays open.
 */
class ConfirmCategoryDialogListener implements View.OnClickListener {

	final SelectCategoryActivity activity;
	final RadioButton goToSubCatsButton;
	final int categoryId;
	final Dialog dialog;
	final RadioButton deleteButton;

	ConfirmCategoryDialogListener(SelectCategoryActivity activity,
			RadioButton goToSubCatsButton, int categoryId, Dialog dialog,
			RadioButton deleteButton) {
		this.activity = activity;
		this.goToSubCatsButton = goToSubCatsButton;
		this.categoryId = categoryId;
		this.dialog = dialog;
		this.deleteButton = deleteButton;
	}

	@Override
	public void onClick(View v) {
		if (goToSubCatsButton.isChecked()) {

			CategoryListLoader categoryListTask = new CategoryListLoader();

			categoryListTask.setIncludeParent(false);
			categoryListTask.setContext(activity.context);
			ArrayList<Integer> types = new ArrayList<Integer>();
			categoryListTask.setTypes(types);
			categoryListTask.setUpCategoryId(categoryId);
			categoryListTask.load();

			// The list is replaced only when the loader reports 1307; on any other message the old
			// list stays, but the dialog still closes.
			if (AccountCodes.accountCode1307.equals(categoryListTask
					.getMessage())) {

				activity.categories = (ArrayList<Category>) categoryListTask.getPayload();
				activity.categoryAdapter = new CategoryAdapter(activity, activity.categories);
				activity.listView.setAdapter(activity.categoryAdapter);
				activity.registerForContextMenu(activity.listView);
			}
			dialog.dismiss();

		} else if (deleteButton.isChecked()) {

			FinanceQueries.deleteCategoryRecursive(activity.context, categoryId);

			// If the deleted category is the level on screen, that level is gone, so the root is
			// shown instead. For example, deleting 12 while currentParentId is 12 reloads ROOT_ID.
			if (categoryId != activity.currentParentId) {
				activity.loadCategories(activity.currentParentId);
			} else {
				activity.loadCategories(Category.ROOT_ID);
			}
			dialog.dismiss();
			// The caller's selected category may be this one or a leaf deleted with it: it is
			// gone when it has no name any more.
			if (activity.previousCategoryId != 0
					&& FinanceQueries.getCategoryName(activity.context, activity.previousCategoryId).length() == 0) {
				activity.setResult(SelectCategoryActivity.RESULT_CATEGORY_DELETED, activity.resultIntent);
			}
		}
	}

}
