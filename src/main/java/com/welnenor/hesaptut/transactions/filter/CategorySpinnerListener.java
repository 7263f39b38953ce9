/*
 * Handles a pick in any category spinner. When the spinner's flag is false, it removes every
 * deeper spinner and the selected items from that level down, then records the new pick. It then
 * adds a child spinner unless All was picked. The flag is reset to false at the end so the next
 * pick is treated as the user's.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welnenor.hesaptut.common.currency.LabeledInt;

class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {

	final CategoryFilter owner;
	
	CategorySpinnerListener(CategoryFilter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		Spinner s = (Spinner)parent;
		int sId = s.getId();
		LabeledInt li = (LabeledInt)s.getItemAtPosition(pos);
		int vId = li.getValue();
		if (!(Boolean)owner.selectedFlags.get(sId)) { //Structural change needed
			// Counts down from the deepest spinner so each removeViewAt and remove index stays
			// valid. selectedItems.remove(sId) repeats because later entries shift into sId.
			for (int i=owner.spinners.size()-1;i>=sId;i--) {
				if (i != sId) {
					owner.selectionArea.removeViewAt(i);
					owner.spinners.remove(i);
					owner.adapters.remove(i);
				}
				owner.selectedItems.remove(sId);
			}
			owner.selectedItems.add((LabeledInt)s.getItemAtPosition(pos));
			if (owner.ALL_ID != vId) { //All needs no further spinner
				owner.addSpinner(vId);
			}
		} 
		owner.selectedFlags.remove(sId);
		owner.selectedFlags.add(sId, false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
