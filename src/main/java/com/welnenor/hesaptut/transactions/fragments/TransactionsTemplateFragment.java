/*
 * Lists saved transaction templates, which are the transactions loaded with the CUSTOM_TYPE
 * filter, and lets the user edit or delete one from a long-press menu. onCreateView inflates the
 * layout, sets the title, wires the item-click listener and calls loadTemplates, which fills the
 * list and registers the context menu. openEditor maps a template type to the income, transfer or
 * expense editor with the operationFromTemplate flag. The context-menu handler reloads the
 * template by the id shown in its row.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTemplateActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;
import com.welnenor.hesaptut.transactions.adapters.TransactionTemplateListAdapter;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

import java.util.ArrayList;

public class TransactionsTemplateFragment extends Fragment {

	ListView listView;
	View rootView;
	String currencySymbol;

	// opens the add screen matching the template type
	void openEditor(int type, int selectedID) {
		Intent intent = null;
		if (type == Transaction.INCOME_DEBT) {
			intent = new Intent(getActivity(), AddIncomeActivity.class);
			intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationFromTemplate);
			intent.putExtra("ID", selectedID);
			startActivityForResult(intent, 1);
		} else if (type == Transaction.TRANSFER_DEBT) {
			intent = new Intent(getActivity(), AddTransferActivity.class);
			intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationFromTemplate);
			intent.putExtra("ID", selectedID);
			startActivityForResult(intent, 1);
		} else if (type == Transaction.EXPENSE_DEBT) {
			intent = new Intent(getActivity(), AddExpenseActivity.class);
			intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationFromTemplate);
			intent.putExtra("ID", selectedID);
			startActivityForResult(intent, 1);
		}
	}

	public void loadTemplates() {
		// template listesi

		final TransactionListLoader loader = new TransactionListLoader();
		loader.setContext(getActivity());
		// Only the type filter is set here, so templates are not narrowed by account, category,
		// date or keyword.
		loader.setTypeFilter(Transaction.CUSTOM_TYPE);
		loader.loadTransactions();
		final ArrayList values = (ArrayList) loader.getPayload();

		final TextView noTransactionText = (TextView) rootView.findViewById(R.id.no_transaction_template);

		// An empty result hides the list and shows the no-template text; the adapter is still
		// built and set.
		if (values.size() == 0) {
			noTransactionText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noTransactionText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		final TransactionTemplateListAdapter adapter = new TransactionTemplateListAdapter(getActivity(), values);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be inflated before loadTemplates, which looks up its views in it.
		rootView = inflater.inflate(R.layout.fragment_transaction_templates, container, false);
		((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawerMenu_templates);
		this.getActivity().invalidateOptionsMenu();

		currencySymbol = CurrencyUtils.getMainCurrency(getActivity());

		listView = (ListView) rootView.findViewById(R.id.transactionList);

		// click event for list
		listView.setClickable(true);
		listView.setOnItemClickListener(new TemplateItemClickListener(this));

		// template'leri yükle
		loadTemplates();
		return rootView;
	}

	// deletion and updating operations in long click on item in list
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// "item" koordinalarına sahibim
		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

		// üzerine tıkladığım view'a ulaş.
		View pickedObj = info.targetView;

		TextView text1 = (TextView) pickedObj.findViewById(R.id.ID);
		// The template id comes from the text of the row's R.id.ID view; parseInt throws
		// NumberFormatException if that text is not an integer.
		final int ID = Integer.parseInt(text1.getText().toString());

		final TransactionLoader loader = new TransactionLoader();
		loader.setContext(this.getActivity());
		loader.setTransactionId(ID);
		loader.loadTransaction();
		final Transaction transactions = (Transaction) loader.getPayload();

		// Item ids are the array indexes from onCreateContextMenu: 1 deletes after a yes/no
		// dialog, and 0 edits.
		if (item.getItemId() == 1) { // delete operation
			final Dialog dialog = new Dialog(this.getActivity(), R.style.DialogBox);
			dialog.setContentView(R.layout.dialog_custom);
			final TextView yesButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
			final TextView noButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
			final TextView description = (TextView) dialog.findViewById(R.id.description);
			description.setText(getResources().getString(R.string.doudelete));
			yesButton.setOnClickListener(new DeleteTemplateListener(this, transactions, dialog));
			noButton.setOnClickListener(new TemplateDismissListener(this, dialog));
			dialog.show();
		} else if (item.getItemId() == 0) { // Activity to updating operation
			// Editing goes to AddTemplateActivity with operationEdit, not to the type-specific
			// editors that openEditor uses.
			final Intent intent = new Intent(getActivity(), AddTemplateActivity.class);
			intent.putExtra("ID", ID);
			intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationEdit);
			startActivityForResult(intent, 1);
		}
		return true;
	}

	// context menu creation
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.transactionList) {
			menu.setHeaderTitle(getString(R.string.drawerMenu_templates));
			// Every template gets the same menu, and each entry's id and order are its index in
			// this array.
			String menuItems[] = getResources().getStringArray(R.array.transaction_template_context_menu);
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}
}
