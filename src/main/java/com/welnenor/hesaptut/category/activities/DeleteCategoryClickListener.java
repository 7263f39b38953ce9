/*
 * Confirms the delete dialog for a single category, which offers two choices: move its
 * transactions first, or delete the category outright. The move choice closes this dialog and
 * opens a second one whose spinner lists leaf categories as targets. The spinner listener stores
 * the chosen target on the activity. The OK and Cancel listeners get this object as their handler,
 * to reach the category id and the activity. The direct choice deletes through FinanceQueries and
 * reloads whichever level still exists.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.ListCategoriesTask;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.LabeledInt;

import java.util.ArrayList;

class DeleteCategoryClickListener implements View.OnClickListener {

	final SelectCategoryActivity activity;
	final RadioButton moveButton;
	final Dialog dialog;
	final Category category;
	final int categoryId;
	final RadioButton deleteAllButton;

	DeleteCategoryClickListener(SelectCategoryActivity activity,
			RadioButton moveButton, Dialog dialog, Category category,
			int categoryId, RadioButton deleteAllButton) {
		this.activity = activity;
		this.moveButton = moveButton;
		this.dialog = dialog;
		this.category = category;
		this.categoryId = categoryId;
		this.deleteAllButton = deleteAllButton;
	}

	@Override
	public void onClick(View v) {

		if (moveButton.isChecked()) {
			// This dialog closes before the move dialog opens, so Cancel in the move dialog
			// returns to the list, not to this choice.
			dialog.dismiss();

			final Dialog moveDialog = new Dialog(activity, R.style.DialogBox);

			moveDialog
					.setContentView(R.layout.dialog_delete_category_move_transactions);
			Spinner spinner = (Spinner) moveDialog.findViewById(R.id.spinner1);

			// Move targets are leaf categories of the same type, plus COMMON ones.
			// COMMON is not added twice when it already is the category's type.
			ArrayList<Integer> types = new ArrayList<Integer>();
			types.add(category.getType());

			if (category.getType() != Category.COMMON) {
				types.add(Category.COMMON);
			}

			ListCategoriesTask getCategoriesTask = new ListCategoriesTask();
			getCategoriesTask.setTypes(types);
			getCategoriesTask.setContext(activity.context);
			// ANY_PARENT drops the UpCategory condition, so leaves from every level are offered;
			// LEAF_ONLY restricts the query to isLeaf=1.
			getCategoriesTask.setUpCategoryId(Category.ANY_PARENT);
			getCategoriesTask.setLeafFilter(ListCategoriesTask.LEAF_ONLY);
			getCategoriesTask.load();

			// ListCategoriesTask puts a noUpCategory label with value 0 first here, since
			// includeAll and includeNoUpCategory stay false, so spinner position 0 carries id 0
			// rather than a real category.
			ArrayList<LabeledInt> spinnerList = (ArrayList<LabeledInt>) getCategoriesTask.getPayload();
			@SuppressWarnings({ "unchecked" })
			ArrayAdapter<LabeledInt> adapter = new ArrayAdapter<LabeledInt>(activity,
					R.layout.spinner_custom, spinnerList);

			spinner.setAdapter(adapter);

			// Each selection writes the chosen value to activity.moveTargetId, which
			// ConfirmDeleteClickListener reads when OK is pressed.
			spinner.setOnItemSelectedListener(new MoveSpinnerItemSelectedListener(this,
					spinner));

			TextView okButton = (TextView) moveDialog
					.findViewById(R.id.dialogButtonOK);
			okButton.setOnClickListener(new ConfirmDeleteClickListener(this, moveDialog));

			TextView cancelButton = (TextView) moveDialog
					.findViewById(R.id.dialogButtonCancel);
			cancelButton.setOnClickListener(new CancelDeleteClickListener(this, moveDialog));

			moveDialog.show();

		} else if (deleteAllButton.isChecked()) {

			// No transactions are reassigned on this path; the id goes straight to
			// FinanceQueries.deleteCategory.
			FinanceQueries.deleteCategory(activity.context, categoryId);
			// If the deleted category is the level on screen, the list falls back to the root;
			// otherwise the current level is reloaded so the row disappears.
			if (categoryId != activity.currentParentId) {
				activity.loadCategories(activity.currentParentId);
			} else {
				activity.loadCategories(Category.ROOT_ID);
			}
			dialog.dismiss();
			// Only an exact match with the caller's selection sets RESULT_CATEGORY_DELETED; unlike
			// the recursive delete, no name lookup is done.
			if (categoryId == activity.previousCategoryId) {
				activity.setResult(SelectCategoryActivity.RESULT_CATEGORY_DELETED, activity.resultIntent);
			}

		}

	}

}
