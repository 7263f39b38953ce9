/*
 * Handles the OK button of the dialog shown for deleting a category that has subcategories. One
 * option opens the category's children in the fragment's list instead of deleting anything; the
 * other deletes the category recursively through FinanceQueries and reloads the list. With neither
 * option checked, the dialog stays open.
 */
package com.welnenor.hesaptut.category.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.adapter.CategoryAdapter;
import com.welnenor.hesaptut.category.db.CategoryListLoader;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.AccountCodes;

import java.util.ArrayList;

class DeleteSubcategoryClickListener implements View.OnClickListener {
    final CategoriesFragment fragment;
    final RadioButton goToSubCatsButton;
    final int categoryId;
    final Dialog dialog;
    final RadioButton deleteAllButton;

    DeleteSubcategoryClickListener(CategoriesFragment fragment, RadioButton goToSubCatsButton, int categoryId, Dialog dialog, RadioButton deleteAllButton) {
        this.fragment = fragment;
        this.goToSubCatsButton = goToSubCatsButton;
        this.categoryId = categoryId;
        this.dialog = dialog;
        this.deleteAllButton = deleteAllButton;
    }

    @Override
    public void onClick(View v) {
        // Shows the category's children with its parent entry and makes that the level shown, so
        // refresh and navigateUp act on it.
        if (goToSubCatsButton.isChecked()) {
            CategoryListLoader loader = new CategoryListLoader();
            loader.setIncludeParent(true);
            loader.setContext(fragment.context);
            ArrayList types = new ArrayList();
            loader.setTypes(types);
            loader.setUpCategoryId(categoryId);
            // Unlike loadCategories, this path neither falls back to the parent on an empty result
            // nor changes the empty-list hint.
            loader.load();

            // On any other message the list stays as it was, but the dialog still closes.
            if (AccountCodes.accountCode1307.equals(loader.getMessage())) {
                fragment.categories = (ArrayList) loader.getPayload();
                fragment.adapter = new CategoryAdapter(fragment.getActivity(), fragment.categories);
                fragment.categoryListView.setAdapter(fragment.adapter);
                fragment.registerForContextMenu(fragment.categoryListView);
                fragment.selectedUpCategoryId = categoryId;
                // With includeParent set, element 0 is the parent entry, which is categoryId's own
                // record, so its parent id is the level above.
                fragment.parentCategoryId = ((Category) fragment.categories.get(0)).getParentId();
            }
            dialog.dismiss();
        } else if (deleteAllButton.isChecked()) {
            FinanceQueries.deleteCategoryRecursive(fragment.context, categoryId);
            // Deleting the level currently shown sends the list back to ROOT_ID, because that
            // level no longer exists.
            if (categoryId != fragment.selectedUpCategoryId) {
                fragment.loadCategories(fragment.selectedUpCategoryId);
            } else {
                fragment.loadCategories(Category.ROOT_ID);
            }
            dialog.dismiss();
        }
    }
}
