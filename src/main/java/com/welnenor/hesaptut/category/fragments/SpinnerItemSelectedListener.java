/*
 * Copies the value of the entry chosen in the move-target spinner into the fragment's
 * moveToCategoryId, where the confirm listener reads it when OK is pressed.
 */
package com.welnenor.hesaptut.category.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welnenor.hesaptut.common.currency.LabeledInt;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final CategoryDeleteClickListener listener;
    final Spinner spinner;

    SpinnerItemSelectedListener(CategoryDeleteClickListener listener, Spinner spinner) {
        this.listener = listener;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        LabeledInt selected = (LabeledInt) spinner.getItemAtPosition(pos);
        listener.fragment.moveToCategoryId = selected.getValue();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
