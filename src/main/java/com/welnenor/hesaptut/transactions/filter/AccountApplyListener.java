/*
 * Handles the OK button of the account filter dialog. An empty selection is refused with a toast
 * and the dialog stays open. Otherwise each account item's enabled flag is set from the checked
 * set, a summary is written to the owner's summary view, and the dialog closes.
 * AccountCancelListener and syncChecks later restore the dialog from these enabled flags.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.ItemState;

import java.util.Iterator;

class AccountApplyListener implements View.OnClickListener {

	final AccountFilter owner;
	
	AccountApplyListener(AccountFilter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.selectedItems.size() == 0) {
			Toast.makeText(owner.context, owner.context.getString(R.string.select_one_more_account), Toast.LENGTH_LONG).show();			
		} else {
			if (owner.accountItems != null) {
				Iterator it = owner.accountItems.iterator();
				while (it.hasNext()) {
					ItemState item = (ItemState)it.next();
					if (owner.selectedItems.contains(item)) {
						item.setEnabled(true);
					} else {
						item.setEnabled(false);
					}
				}
			}
			StringBuilder sb = new StringBuilder();
			if (owner.selectedItems != null && owner.selectedItems.size()>0) {
				// accountItems also holds the All entry at index 0, so one item fewer means every
				// account is chosen. For example, 4 items with 3 selected shows the all-accounts
				// text with the background cleared.
				if (owner.selectedItems.size()==owner.accountItems.size()-1) {
					sb.append(owner.context.getString(R.string.all_accounts));
					owner.summaryView.setBackgroundResource(0);
					owner.summaryView.setTextColor(owner.context.getResources().getColor(R.color.matGray));
				} else {
					// A partial selection lists the names in selection order, separated by ", ",
					// for example "Cash, Bank".
					for (int i=0;i<owner.selectedItems.size();i++) {
						if (i==0) {
							sb.append(((ItemState)owner.selectedItems.get(i)).getName());
						} else {
							sb.append(", " + ((ItemState)owner.selectedItems.get(i)).getName());
						}
					}
					owner.summaryView.setBackgroundColor(owner.context.getResources().getColor(R.color.veryLightGray));
					owner.summaryView.setTextColor(owner.context.getResources().getColor(R.color.matGray));
				}
			}
			owner.summaryView.setText(sb.toString());
			owner.dialog.dismiss();
		}
	}

}
