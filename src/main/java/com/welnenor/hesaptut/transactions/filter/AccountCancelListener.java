/*
 * On Cancel, drops any checkbox changes not yet applied by rebuilding selectedItems from the
 * enabled flags of the last apply, then closes the dialog.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

import com.welnenor.hesaptut.common.currency.ItemState;

class AccountCancelListener implements View.OnClickListener {

	final AccountFilter owner;
	
	AccountCancelListener(AccountFilter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectedItems.clear();
		for (int i=0;i<owner.accountItems.size();i++) {
			ItemState item = (ItemState)owner.accountItems.get(i);
			// Index 0 is the All entry and is never an account to select.
			if (item.getEnabled() && (i != 0)) {
				owner.selectedItems.add(item);
			}
		}
		owner.dialog.dismiss();
	}

}
