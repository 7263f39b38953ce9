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

import java.util.ArrayList;

/**
 * OK handler of the dialog for a leaf category that has transactions. It either moves the
 * transactions and then deletes the category, or deletes the category with them.
 */
class CategoryDeleteClickListener implements View.OnClickListener {
    final CategoriesFragment fragment;
    final RadioButton moveRadioButton;
    final Dialog dialog;
    final com.welnenor.hesaptut.category.Category category;
    final int categoryId;
    final RadioButton deleteAllButton;

    CategoryDeleteClickListener(CategoriesFragment fragment, RadioButton moveRadioButton, Dialog dialog, com.welnenor.hesaptut.category.Category category, int categoryId, RadioButton deleteAllButton) {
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

            // Closes the first dialog before opening the move-target dialog.
            dialog.dismiss();

            Dialog dialog2 = new Dialog(fragment.context, R.style.DialogBox);
            dialog2.setContentView(R.layout.dialog_delete_category_move_transactions);
            dialog2.setTitle(fragment.context.getResources().getString(R.string.warning));
            final Spinner categorySpinner = (Spinner) dialog2.findViewById(R.id.spinner1);

            ArrayList<Integer> types = new ArrayList<Integer>();
            // Targets are limited to the category's own type plus COMMON_TYPE. COMMON_TYPE is
            // added only when it differs, so it never appears twice.
            types.add(category.getType());
            if (category.getType() != com.welnenor.hesaptut.category.Category.COMMON) {
                types.add(com.welnenor.hesaptut.category.Category.COMMON);
            }

            ListCategoriesTask t = new ListCategoriesTask();
            t.setTypes(types);
            t.setContext(fragment.context);
            // Any leaf category, at any level, is offered as a target.
            t.setUpCategoryId(Category.ANY_PARENT);
            t.setLeafFilter(ListCategoriesTask.LEAF_ONLY);
            t.load();

            ArrayList<com.welnenor.hesaptut.common.currency.LabeledInt> categoryList = (ArrayList<com.welnenor.hesaptut.common.currency.LabeledInt>) t.getPayload();

            ArrayAdapter<com.welnenor.hesaptut.common.currency.LabeledInt> adapter = new ArrayAdapter<com.welnenor.hesaptut.common.currency.LabeledInt>(fragment.context, R.layout.spinner_custom , categoryList);

            categorySpinner.setAdapter(adapter);

            // The choice is stored in fragment.moveToCategoryId, which MoveConfirmClickListener
            // reads.
            categorySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, categorySpinner));

            TextView dialogButtonOK = (TextView) dialog2.findViewById(R.id.dialogButtonOK);
            TextView dialogButtonCancel = (TextView) dialog2.findViewById(R.id.dialogButtonCancel);
            dialogButtonOK.setOnClickListener(new MoveConfirmClickListener(this, dialog2));
            dialogButtonCancel.setOnClickListener(new MoveDialogCancelListener(this, dialog2));
            dialog2.show();

        } else if (deleteAllButton.isChecked()) {
            // With neither option checked, nothing happens and the dialog stays open.
            FinanceQueries.deleteCategory(fragment.context, categoryId);
            // If the deleted category is the level shown, the root is shown instead.
            if (categoryId != fragment.selectedUpCategoryId) {
                fragment.loadCategories(fragment.selectedUpCategoryId);
            } else {
                fragment.loadCategories(com.welnenor.hesaptut.category.Category.ROOT_ID);
            }
            dialog.dismiss();
        }
    }
}
