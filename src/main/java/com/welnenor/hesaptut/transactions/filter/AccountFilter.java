/*
 * Builds and drives a multi-select dialog of accounts, with an All checkbox at index 0 and one
 * checkbox per account at the same index as its ItemState in accountItems. selectedItems holds the
 * checked accounts while the dialog is open. Each ItemState's enabled flag records what was last
 * applied, so Cancel and showDialog can roll back unapplied clicks. The three listeners share this
 * object's package-private fields. getSelectedIds turns the applied choice into account ids, or
 * null when no narrowing applies.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.actions.ListAccountOptionsTask;
import com.welnenor.hesaptut.common.currency.ItemState;

import java.util.ArrayList;

public class AccountFilter {

	/**
	 * Comes from ListAccountOptionsTask; index 0 is the All option and the rest are accounts.
	 */
	ArrayList accountItems;
	private ArrayList preselectedIds;
	/**
	 * Holds the chosen ItemState objects; index-0 logic relies on the All item being left out.
	 */
	ArrayList selectedItems;
	private ArrayList checkBoxes;
	TextView summaryView;
	Context context;
	Dialog dialog;
	
	private View.OnClickListener applyListener;
	private View.OnClickListener cancelListener;
	private View.OnClickListener checkListener;
	
	public AccountFilter(Context context, TextView summaryView, ArrayList preselectedIds) {
		this.context = context;
		this.summaryView = summaryView;
		this.preselectedIds = preselectedIds;
		this.checkBoxes = new ArrayList();
		accountItems = loadAccounts();
		if (accountItems != null && accountItems.size() > 0) {
			// A shallow clone holds the same ItemState objects, so later contains and remove calls
			// match on these instances.
			selectedItems = (ArrayList)accountItems.clone();
			selectedItems.remove(0); //remove All option
			createListeners();
			createDialog();
			if (preselectedIds != null && accountItems.size() > 1) {
				// Runs after createDialog because it needs the checkboxes that buildCheckBoxes
				// fills in, only when there is an account to check.
				showSelection();
			}
		}
	}
	
	private void showSelection() {
		summaryView.setBackgroundColor(context.getResources().getColor(R.color.veryLightGray));
		summaryView.setTextColor(context.getResources().getColor(R.color.matGray));
		selectedItems.clear();
		for (int i=0;i<accountItems.size();i++) {
			// getCount serves as the account id; it is boxed to Integer so contains can match
			// Integers in preselectedIds.
			int key = ((ItemState)accountItems.get(i)).getCount();
			if (preselectedIds.contains(key)) {
				selectedItems.add(accountItems.get(i));
				((ItemState)accountItems.get(i)).setEnabled(true);
				((CheckBox)checkBoxes.get(i)).setChecked(true);
			} else {
				((ItemState)accountItems.get(i)).setEnabled(false);
				((CheckBox)checkBoxes.get(i)).setChecked(false);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<selectedItems.size();i++) {
			if (i==0) {
				sb.append(((ItemState)selectedItems.get(i)).getName());
			} else {
				sb.append(", " + ((ItemState)selectedItems.get(i)).getName());
			}
		}
		summaryView.setText(sb.toString());
	}
	
	final void selectAll() {
		// Replaces the list instead of clearing it; listeners always read it through owner, so
		// they see the new one.
		selectedItems = (ArrayList)accountItems.clone();
		selectedItems.remove(0); //remove All option
		refreshChecks();
	}
	
	final void selectNone() {
		selectedItems = new ArrayList();
		refreshChecks();
	}
	
	private ArrayList loadAccounts() {
		ListAccountOptionsTask action = new ListAccountOptionsTask();
		action.setContext(context);
		action.load();
		ArrayList<ItemState> options = (ArrayList<ItemState>)action.getPayload();
		return options;
	}
	
	private void createListeners() {
		applyListener = new AccountApplyListener(this);
		cancelListener = new AccountCancelListener(this);
		checkListener = new AccountCheckListener(this);
	}
	
	private void refreshChecks() {
		if (accountItems != null) {
			for (int i=0;i<accountItems.size();i++) {
				if (selectedItems.contains(accountItems.get(i))) {
					((CheckBox)checkBoxes.get(i)).setChecked(true);
				} else {
					((CheckBox)checkBoxes.get(i)).setChecked(false);
				}
			}
			// The loop above always unchecks box 0, since the All item is never selected, so the
			// All box is fixed here afterwards.
			updateAllCheck();
		}
	}
	
	/**
	 * Restores the checkboxes from the enabled flags of the last apply before the dialog is shown
	 * again. Enabled accounts missing from selectedItems are added back and disabled ones, checked
	 * but not applied, are taken out; index 0 is skipped.
	 */
	private void syncChecks() {
		// Checkboxes exist only when there are more than one item; otherwise checkBoxes is empty
		// and get(i) would fail.
		if (accountItems != null && accountItems.size()>1) {
			for (int i=0;i<accountItems.size();i++) {
				((CheckBox)checkBoxes.get(i)).setChecked(((ItemState)accountItems.get(i)).getEnabled());
				if (((ItemState)accountItems.get(i)).getEnabled() && (i != 0) && !selectedItems.contains(accountItems.get(i))) {
					selectedItems.add(accountItems.get(i));
				} else if (!((ItemState)accountItems.get(i)).getEnabled()) {
					selectedItems.remove(accountItems.get(i));
				}
			}
			updateAllCheck();
		}
	}
	
	private void buildCheckBoxes() {
		LinearLayout vg = (LinearLayout)dialog.findViewById(R.id.selectionArea);
		// A list holding only the All entry gets a message instead of checkboxes.
		if (accountItems != null && accountItems.size()>1) {
			for (int i=0;i<accountItems.size();i++) {
				ItemState state = (ItemState)accountItems.get(i);
				CheckBox cb = new CheckBox(context);
				cb.setText(state.getName());
				cb.setId(i);
				cb.setOnClickListener(checkListener);
				cb.setChecked(state.getEnabled());
				checkBoxes.add(cb);
				vg.addView(cb);
			}
			// The dialog starts with every account checked, overriding the per-item setChecked
			// above.
			selectAll();
		} else {
			TextView tv = new TextView(context);
			tv.setText(context.getString(R.string.no_any_account));
			vg.addView(tv);
		}
	}
	
	final void updateAllCheck() {
		// Uses the same rule as apply: selected count equal to item count minus one means all
		// accounts.
		if (selectedItems != null && selectedItems.size() == accountItems.size()-1) {
			((CheckBox)checkBoxes.get(0)).setChecked(true);
		} else {
			((CheckBox)checkBoxes.get(0)).setChecked(false);
		}
	}

	private void createDialog() {
		dialog = new Dialog(context,R.style.DialogBox);
		dialog.setContentView(R.layout.dialog_selection_template);
		TextView header = (TextView)dialog.findViewById(R.id.header);
		TextView dialogOK = (TextView)dialog.findViewById(R.id.dialogButtonOK);
		TextView dialogCancel = (TextView)dialog.findViewById(R.id.dialogButtonCancel);
		dialogOK.setOnClickListener(applyListener);
		dialogCancel.setOnClickListener(cancelListener);
		header.setText(context.getString(R.string.account_filter_header));
		buildCheckBoxes();
	}
	
	public void showDialog() {
		// Runs before every show so the boxes reflect the last apply, not clicks that were later
		// cancelled.
		syncChecks();
		dialog.show();
	}

	public void resetSummary() {
		summaryView.setText(context.getString(R.string.all_accounts));
		summaryView.setBackgroundResource(0);
		summaryView.setTextColor(context.getResources().getColor(R.color.matGray));
	}
	
	public ArrayList getSelectedIds() {
		ArrayList ret = null;
		// Returns null when nothing is selected or every account is, meaning no account filter.
		// For example, with All plus 3 accounts, 3 selected gives null and 2 selected gives their
		// two ids.
		if (accountItems != null && selectedItems != null && selectedItems.size() > 0
				 && accountItems.size() != selectedItems.size()+1) {
			ret = new ArrayList();
			for (ItemState state : (ArrayList<ItemState>)selectedItems) {
				int id = state.getCount();
				ret.add(id);
			}
		}
		return ret;
	}
	
}
