/*
 * Stores the type picked in AddCategoryActivity on both the category and selectedType, then
 * rebuilds the parent spinners from the root, because every parent list is filtered by that type.
 */
package com.welnenor.hesaptut.category.activities;

import android.view.View;
import android.widget.AdapterView;

import com.welnenor.hesaptut.common.currency.LabeledInt;

class TypeSelectListener implements AdapterView.OnItemSelectedListener {
    final AddCategoryActivity activity;

    TypeSelectListener(AddCategoryActivity addCategoryActivity) {
        activity = addCategoryActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
        LabeledInt selected = (LabeledInt) activity.typeSpinner.getItemAtPosition(pos);
        int type = selected.getValue();
        activity.category.setType(type);
        // This must be set before resetSpinners, which reads selectedType to build the root list.
        activity.selectedType = type;
        activity.resetSpinners();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }
}
