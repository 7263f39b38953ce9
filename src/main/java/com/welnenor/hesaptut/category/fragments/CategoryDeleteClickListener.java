/*
 * Handles the OK button of the dialog shown for deleting a leaf category that still has
 * transactions. The move option closes that dialog and opens a second one listing targets of the
 * same type or COMMON; the spinner listener stores the pick on the fragment, and the confirm
 * listener reassigns the transactions and deletes the category. The delete-all option removes the
 * category through FinanceQueries and reloads the list. With neither option checked, the dialog
 * stays open.
 */
package com.welnenor.hesaptut.category.fragments;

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

class CategoryDeleteClickListener implements View.OnClickListener {
    final CategoriesFragment fragment;
    final RadioButton moveRadioButton;
    final Dialog dialog;
    /**
     * Record of the category being deleted; its type decides which targets are offered.
     */
    final Category category;
    final int categoryId;
    final RadioButton deleteAllButton;

    CategoryDeleteClickListener(CategoriesFragment fragment, RadioButton moveRadioButton, Dialog dialog, Category category, int categoryId, RadioButton deleteAllButton) {
        this.fragment = fragment;
        this.moveRadioButton = moveRadioButton;
        this.dialog = dialog;
        this.category = category;
        this.categoryId = categoryId;
        this.deleteAllButton = deleteAllButton;
    }

    @Override
    public void onClick(View v) {
        if (moveRadioButton.isChecked()) {

            dialog.dismiss();

            Dialog moveDialog = new Dialog(fragment.context, R.style.DialogBox);
            moveDialog.setContentView(R.layout.dialog_delete_category_move_transactions);
            moveDialog.setTitle(fragment.context.getResources().getString(R.string.warning));
            final Spinner categorySpinner = (Spinner) moveDialog.findViewById(R.id.spinner1);

            ArrayList<Integer> types = new ArrayList<Integer>();
            // Targets are limited to the category's own type plus COMMON. COMMON is
            // added only when it differs, so it never appears twice.
            types.add(category.getType());
            if (category.getType() != Category.COMMON) {
                types.add(Category.COMMON);
            }

            ListCategoriesTask categoriesTask = new ListCategoriesTask();
            categoriesTask.setTypes(types);
            categoriesTask.setContext(fragment.context);
            // Targets are requested with ANY_PARENT and LEAF_ONLY instead of the current level, so
            // they are not limited to the entries on screen.
            categoriesTask.setUpCategoryId(Category.ANY_PARENT);
            categoriesTask.setLeafFilter(ListCategoriesTask.LEAF_ONLY);
            categoriesTask.load();

            ArrayList<LabeledInt> categoryList = (ArrayList<LabeledInt>) categoriesTask.getPayload();

            ArrayAdapter<LabeledInt> adapter = new ArrayAdapter<LabeledInt>(fragment.context, R.layout.spinner_custom , categoryList);

            categorySpinner.setAdapter(adapter);

            // Each selection writes the chosen entry's value to fragment.moveToCategoryId, which
            // the confirm listener reads.
            categorySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, categorySpinner));

            TextView dialogButtonOK = (TextView) moveDialog.findViewById(R.id.dialogButtonOK);
            TextView dialogButtonCancel = (TextView) moveDialog.findViewById(R.id.dialogButtonCancel);
            // Both listeners keep this object to reach the fragment and the id of the category
            // being deleted.
            dialogButtonOK.setOnClickListener(new MoveConfirmClickListener(this, moveDialog));
            dialogButtonCancel.setOnClickListener(new MoveDialogCancelListener(this, moveDialog));
            moveDialog.show();

        } else if (deleteAllButton.isChecked()) {
            FinanceQueries.deleteCategory(fragment.context, categoryId);
            // If the deleted category is the level being shown, that level no longer exists, so
            // the list goes back to ROOT_ID.
            if (categoryId != fragment.selectedUpCategoryId) {
                fragment.loadCategories(fragment.selectedUpCategoryId);
            } else {
                fragment.loadCategories(Category.ROOT_ID);
            }
            dialog.dismiss();
        }
    }
}
