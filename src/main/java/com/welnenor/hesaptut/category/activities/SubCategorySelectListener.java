/*
 * Handles a selection in one of AddCategoryActivity's level spinners, whose id equals its level
 * index. It makes the chosen entry's value the new category's parent and removes every spinner
 * deeper than that level. Unless position 0 was chosen, it then appends a spinner listing the
 * chosen entry's children.
 */
package com.welnenor.hesaptut.category.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welnenor.hesaptut.common.currency.LabeledInt;

class SubCategorySelectListener implements AdapterView.OnItemSelectedListener {
    final AddCategoryActivity activity;

    SubCategorySelectListener(AddCategoryActivity addCategoryActivity) {
        activity = addCategoryActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
        Spinner spinner = (Spinner) adapter;
        int spinnerId = spinner.getId();
        LabeledInt selectedCat = (LabeledInt) spinner.getItemAtPosition(pos);
        int selectedCategoryLevel = spinnerId;
        int parentId = selectedCat.getValue();
        activity.category.setParentId(parentId);

        //Delete all spinners in lower levels under spinner that is changed
        for (int i = activity.spinners.size() - 1; i >= selectedCategoryLevel; i--) {
            if (i != selectedCategoryLevel) {
                activity.categoryArea.removeViewAt(i);
                activity.spinners.remove(i);
            }
        }

        // Position 0 adds no child level, but its value has already been stored as the parent.
        if (pos != 0) {
            activity.addSpinner(parentId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }
}
