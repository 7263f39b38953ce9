/*
 * Reacts to each checkbox click in the account dialog. A checkbox's id is its index in
 * accountItems, so id 0 checks or clears every account. Any other id adds or removes that one item
 * and then recomputes the All box.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;
import android.widget.CheckBox;

import com.welnenor.hesaptut.common.currency.ItemState;

class AccountCheckListener implements View.OnClickListener {

	final AccountFilter owner;
	
	AccountCheckListener(AccountFilter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Boolean checked = ((CheckBox)v).isChecked();
		int id = v.getId();
		ItemState item = (ItemState)owner.accountItems.get(id);
		if (id == 0) { //All check clicked
			if (checked) {
				owner.selectAll();
			} else {
				owner.selectNone();
			}
		} else {
			if (checked) {
				owner.selectedItems.add(item);
			} else {
				owner.selectedItems.remove(item);
			}
			owner.updateAllCheck();
		}
	}

}
