/*
 * Inserts the default category set through Utils, then reloads the level currently shown so the
 * new entries appear.
 */
package com.welnenor.hesaptut.category.fragments;

import android.view.View;

import com.welnenor.hesaptut.common.util.Utils;

class DefaultCategoriesClickListener implements View.OnClickListener {
    final CategoriesFragment fragment;

    DefaultCategoriesClickListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Utils.insertDefaultCategories(fragment.getActivity());
        fragment.loadCategories(fragment.selectedUpCategoryId);
    }
}
