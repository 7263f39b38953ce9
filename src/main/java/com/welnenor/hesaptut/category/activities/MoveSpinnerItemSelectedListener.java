/*
 * Spinner listener in the move-transactions dialog. It records each chosen entry's value as the
 * activity's moveTargetId, which ConfirmDeleteClickListener reads later.
 */
package com.welnenor.hesaptut.category.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welnenor.hesaptut.common.currency.LabeledInt;

class MoveSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final DeleteCategoryClickListener handler;
	final Spinner spinner;

	MoveSpinnerItemSelectedListener(DeleteCategoryClickListener handler, Spinner spinner) {
		this.handler = handler;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// The item is read from the spinner field; as built in DeleteCategoryClickListener, this
		// is the same spinner as the parent argument.
		LabeledInt spinnerObject = (LabeledInt) this.spinner.getItemAtPosition(pos);
		handler.activity.moveTargetId = spinnerObject.getValue();	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
