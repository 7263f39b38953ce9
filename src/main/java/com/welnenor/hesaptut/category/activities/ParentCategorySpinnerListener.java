package com.welnenor.hesaptut.category.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welnenor.hesaptut.common.currency.LabeledInt;

/**
 * Drives the chain of parent spinners. Spinner ids must equal their index in spinners,
 * spinnerSelected and selectionArea, since getId() is used as that index.
 */
class ParentCategorySpinnerListener implements AdapterView.OnItemSelectedListener {

	final UpdateCategoryActivity activity;

	ParentCategorySpinnerListener(UpdateCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		Spinner spinner = (Spinner) parent;
		int spinnerId = spinner.getId();

		// A missing flag counts as a user selection
		boolean isChanging = false;

		if (activity.spinnerSelected.size() > spinnerId) {
			isChanging = (Boolean) activity.spinnerSelected.get(spinnerId);
		}

		// A true flag marks a selection set by code, which is skipped.
		if (!isChanging) {

			LabeledInt spinnerObject = (LabeledInt) spinner
					.getItemAtPosition(pos);
			int selectedItemId = spinnerObject.getValue();

			activity.category.setParentId(selectedItemId);

			// The loop walks backwards so each removal leaves the lower indices in place. With 4
			// spinners and spinnerId 1, it removes 3 then 2 and keeps 0 and 1.
			for (int i = activity.spinners.size() - 1; i >= spinnerId; i--) {
				if (i != spinnerId) {
					activity.selectionArea.removeViewAt(i);
					activity.spinners.remove(i);
				}
			}

			// Position 0 adds no further spinner.
			if (pos != 0) {
				activity.addSpinner(selectedItemId);
			}

		}
		// The flag is reset to false after every call, so a selection set by code is skipped only
		// once.
		activity.spinnerSelected.remove(spinnerId);
		activity.spinnerSelected.add(spinnerId, isChanging = false);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
