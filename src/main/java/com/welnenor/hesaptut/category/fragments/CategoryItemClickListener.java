/*
 * Reacts to a tap on a category row by loading that category's record, then either opening the
 * transaction list for it or descending into its subcategories. Leaves go to a
 * TransactionsFragment, and so does the parent entry at the head of a sub-level, whose id equals
 * the level shown; any other category becomes the new level in the list.
 */
package com.welnenor.hesaptut.category.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoriesFragment fragment;

    CategoryItemClickListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView idView = (TextView) view.findViewById(R.id.ID);
        // The id comes from the row's ID text view, so the parent entry and ordinary rows are
        // handled the same way.
        int categoryId = Integer.parseInt(idView.getText().toString());

        LoadCategoryTask task = new LoadCategoryTask();
        task.setCategoryId(categoryId);
        task.setContext(fragment.context);
        task.load();

        fragment.selectedCategory = (Category) task.getPayload();
        // Tapping the parent entry therefore shows the transactions of the current level instead
        // of reloading the level.
        if (fragment.selectedCategory.getIsLeaf() == 1 || categoryId == fragment.selectedUpCategoryId) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectedCategoryId", categoryId);
            bundle.putString("actionBarTitle", fragment.selectedCategory.getName());
            bundle.putInt("whereFrom", TransactionsFragment.WHERE_FROM_CATEGORY);
            // This local hides the field of the same name inside the block, so the category screen
            // is reached through this.fragment below.
            Fragment fragment = new TransactionsFragment();
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = this.fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, ScreenNames.transactionsFragment);
            Utils.playFadeIn(fragmentTransaction, 1);
            // Added to the back stack so that Back returns to the category list.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            fragment.loadCategories(categoryId);
            // Records the tapped category as the level shown and its parent as the level above,
            // which refresh and navigateUp use.
            fragment.selectedUpCategoryId = categoryId;
            fragment.parentCategoryId = fragment.selectedCategory.getParentId();
        }
    }
}
