/*
 * Shows a filtered list of transactions with income, expense and net totals for the same filter,
 * plus a long-press menu to edit, delete, duplicate or realize a row. onCreateView reads fragment
 * arguments that can pin one filter (category, account or transaction type) according to
 * whereFrom. It then calls refreshList to draw rows and totals, and loadTransactions to build the
 * filter panel. The filter fields are shared state that refreshList reads and applyFilters
 * overwrites, except for the pinned one. Context-menu handlers reload the transaction by the id
 * shown in the row and save the first visible position so the next refreshList can scroll back to
 * it.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;
import com.welnenor.hesaptut.transactions.adapters.TransactionListAdapter;
import com.welnenor.hesaptut.transactions.filter.TransactionFilterPanel;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class TransactionsFragment extends Fragment {

	ListView listView;
	TextView incomeText;
	TextView expenseText;
	TextView netText;
	RelativeLayout mainContent;
	String currencySymbol;
	TransactionFilterPanel listController;
	/**
	 * Which screen opened this list: 0 when there are no arguments, otherwise the "whereFrom"
	 * argument compared against the WHERE_FROM constants. It decides which filter applyFilters
	 * leaves untouched.
	 */
	int whereFrom = 0;
	public static int WHERE_FROM_CATEGORY = 1;
	public static int WHERE_FROM_ACCOUNT = 2;
	public static int WHERE_FROM_TRANSACTION_TYPE = 3;
	View rootView;
	/**
	 * First visible row, saved in onContextItemSelected before an action runs, so that refreshList
	 * can restore it with setSelection; starts at 0, the top.
	 */
	int listPosition = 0;

	/**
	 * Filter values start at 0 and are overwritten from the fragment arguments or by applyFilters;
	 * an account argument of -1 is stored as 0.
	 */
	int transactionTypeId = 0;
	int categoryId = 0;
	int accountId = 0;

	/**
	 * Account selection, date bounds and keyword are null until applyFilters sets them, and are
	 * passed as they are to both the list loader and the totals queries.
	 */
	ArrayList selectedIds = null;
	String startDate = null;
	String endDate = null;
	String searchKeyword = null;

	/**
	 * Despite its name, this builds a new TransactionFilterPanel over rootView and seeds it with
	 * the current filter values. The dates go into a map under the same "startDate"/"endDate" keys
	 * that applyFilters reads back. It needs rootView, so onCreateView calls it after inflating.
	 */
	public void loadTransactions() {
		listController = new TransactionFilterPanel(rootView, getActivity(), this, whereFrom);
		HashMap dateParameters = new HashMap();
		dateParameters.put("startDate", startDate);
		dateParameters.put("endDate", endDate);
		listController.initializeFilters(selectedIds, transactionTypeId, dateParameters, searchKeyword, categoryId);
	}

	/**
	 * Reloads the rows and the totals from the current filter fields, then redraws the list, the
	 * three total views and the empty-state text; onCreateView and applyFilters both end by
	 * calling it.
	 */
	public void refreshList() {
		final LinearLayout quickFiltersArea = (LinearLayout) rootView.findViewById(R.id.quickFiltersArea);

		final TransactionListLoader loader = new TransactionListLoader();
		// Loan-payment lists hide the quick date filters and sort ascending; every other type
		// shows them and sorts descending.
		if (this.transactionTypeId == Transaction.LOAN_PAYMENT) {
			quickFiltersArea.setVisibility(View.GONE);
			loader.setSortOrder(TransactionListLoader.SORT_ASC);
		} else {
			quickFiltersArea.setVisibility(View.VISIBLE);
			loader.setSortOrder(TransactionListLoader.SORT_DESC);
		}

		// setup filters
		loader.setContext(getActivity());
		// Both the single accountId and the selectedIds list are handed to the loader; which one
		// applies is left to the loader.
		loader.setCategoryFilter(this.categoryId);
		loader.setAccountFilter(this.accountId);
		loader.setAccountFilters(this.selectedIds);
		loader.setTypeFilter(this.transactionTypeId);
		loader.setStartDate(this.startDate);
		loader.setEndDate(this.endDate);
		loader.setExplanationFilter(this.searchKeyword);

		// load transactions filtered
		loader.loadTransactions();
		final ArrayList values = (ArrayList) loader.getPayload();

		final TextView noTransactionText = (TextView) rootView.findViewById(R.id.notransaction);
		// An empty result swaps the list for the no-transaction text, but the adapter is still
		// built and set below.
		if (values.size() == 0) {
			noTransactionText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noTransactionText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		TransactionListAdapter adapter = new TransactionListAdapter(getActivity(), values);

		// Both totals get the same filter values as the loader, so the header matches the listed
		// rows.
		final BigDecimal totalIncome = FinanceQueries.getIncomingTotal(getActivity(), this.transactionTypeId, this.startDate, this.endDate,
				this.categoryId, this.accountId, this.selectedIds, this.searchKeyword, true);

		final BigDecimal totalExpense = FinanceQueries.getOutgoingTotal(getActivity(), this.transactionTypeId, this.startDate, this.endDate,
				this.categoryId, this.accountId, this.selectedIds, this.searchKeyword, true);

		// Net is income minus expense, e.g. 120 income and 200 expense give -80.
		final BigDecimal periodNet = totalIncome.subtract(totalExpense);

		incomeText.setText(CurrencyUtils.formatCurrency(totalIncome, currencySymbol));
		expenseText.setText(CurrencyUtils.formatCurrency(totalExpense, currencySymbol));

		// Each total is shrunk to fit a 160dp width, and then the larger of the two sizes is
		// lowered to the smaller. Net copies that size, so all three figures are drawn at one
		// size.
		Utils.fitTextSize(incomeText, (int) Utils.dpToPx(160, getActivity()), 50);
		Utils.fitTextSize(expenseText, (int) Utils.dpToPx(160, getActivity()), 50);

		if (incomeText.getTextSize() > expenseText.getTextSize()) {
			incomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expenseText.getTextSize());
			netText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expenseText.getTextSize());
		} else {
			expenseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomeText.getTextSize());
			netText.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomeText.getTextSize());
		}

		// A negative net is shown as formatCurrency returns it; zero or a positive net gets a
		// leading "+", so equal totals show with a plus sign.
		if (periodNet.compareTo(BigDecimal.ZERO) < 0) {
			netText.setText(CurrencyUtils.formatCurrency(periodNet, currencySymbol));
		} else {
			netText.setText("+" + CurrencyUtils.formatCurrency(periodNet, currencySymbol));

		}
		// The adapter is set before setSelection so that the saved listPosition indexes the new
		// rows; registerForContextMenu enables the long-press menu built in onCreateContextMenu.
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		listView.setSelection(this.listPosition);
	}

	/**
	 * Returns the panel built by loadTransactions; null until onCreateView has called it.
	 */
	public TransactionFilterPanel getListController() {
		return this.listController;
	}

	/**
	 * Asks for an export file name in a dialog; the OK listener gets the EditText and the dialog,
	 * and the cancel listener gets only the dialog.
	 */
	public void showExportDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
		dialog.setContentView(R.layout.dialog_export_excel);
		dialog.setTitle(getActivity().getString(R.string.excel_file_name));

		final EditText text = (EditText) dialog.findViewById(R.id.filename);
		TextView yesButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
		yesButton.setOnClickListener(new ExportFileNameListener(this, text, dialog));

		TextView noButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
		noButton.setOnClickListener(new TransactionsCancelListener(this, dialog));
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String actionBarTitle = getString(R.string.drawerMenu_transactions);

		// rootView must be set first, because refreshList and loadTransactions both look up their
		// views in it.
		rootView = inflater.inflate(R.layout.fragment_transactions, container, false);
		this.getActivity().invalidateOptionsMenu();

		final AdView adView = (AdView) rootView.findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		final Button todayFilter = (Button) rootView.findViewById(R.id.todayFilter);
		final Button yesterdayFilter = (Button) rootView.findViewById(R.id.yesterdayFilter);
		final Button thisMonthFilter = (Button) rootView.findViewById(R.id.thisMonthFilter);
		final Button thirteenDayFilter = (Button) rootView.findViewById(R.id.thirteenDayFilter);
		final Button allDayFilter = (Button) rootView.findViewById(R.id.allDayFilter);

		listView = (ListView) rootView.findViewById(R.id.transactionList);
		incomeText = (TextView) rootView.findViewById(R.id.totalPeriodIncome);
		expenseText = (TextView) rootView.findViewById(R.id.totalPeriodExpense);
		netText = (TextView) rootView.findViewById(R.id.periodNet);
		mainContent = (RelativeLayout) rootView.findViewById(R.id.mainContent);

		currencySymbol = CurrencyUtils.getMainCurrency(getActivity());

		// Arguments pin at most one filter. Category and account also replace the action bar title
		// with the "actionBarTitle" argument, while transaction type keeps the default title. With
		// no arguments, whereFrom stays 0 and nothing is pinned.
		Bundle extras = this.getArguments();
		if (extras != null) {
			this.whereFrom = extras.getInt("whereFrom");

			if (this.whereFrom == WHERE_FROM_CATEGORY) {
				this.categoryId = extras.getInt("selectedCategoryId");
				actionBarTitle = extras.getString("actionBarTitle");
			} else if (this.whereFrom == WHERE_FROM_ACCOUNT) {
				this.accountId = extras.getInt("selectedAccountId");
				actionBarTitle = extras.getString("actionBarTitle");
				// An account id of -1 is stored as 0, the same value the field starts with.
				if (this.accountId == -1)
					this.accountId = 0;
			} else if (this.whereFrom == WHERE_FROM_TRANSACTION_TYPE) {
				this.transactionTypeId = extras.getInt("selectedTransactionTypeId");
			}
		}

		((MainActivity) getActivity()).getSupportActionBar().setTitle(actionBarTitle);

		// click event for list
		listView.setClickable(true);
		listView.setOnItemClickListener(new OpenTransactionDetailListener(this));

		// refreshList runs before loadTransactions, so the first list uses only the values from
		// the arguments. loadTransactions must run before the pre-draw listener below, because it
		// creates listController.
		refreshList();

		loadTransactions();

		// click event for today filter
		todayFilter.setOnClickListener(new TodayFilterListener(this));

		// click event for yesterday filter
		yesterdayFilter.setOnClickListener(new YesterdayFilterListener(this));

		// Each quick date button gets its own listener object holding this fragment.
		thisMonthFilter.setOnClickListener(new ThisMonthFilterListener(this));

		// click event for last 30 days filter
		thirteenDayFilter.setOnClickListener(new PastMonthFilterListener(this));

		// click event for all days filter
		allDayFilter.setOnClickListener(new ClearDateRangeListener(this));

		// Hooks into the filter panel's component before it is drawn; it dereferences
		// listController, so it has to stay after loadTransactions.
		listController.getFilterComponent().getViewTreeObserver().addOnPreDrawListener(new SlideInOnPreDrawListener(this));

		return rootView;
	}

	/**
	 * Takes new filter values but skips the one pinned by whereFrom. For example, when opened from
	 * an account (whereFrom 2), the incoming selectedIds are ignored. The keyword and both dates
	 * are always replaced, and accountId is never changed here. dateParameters must not be null; a
	 * missing key yields a null date.
	 */
	public void applyFilters(ArrayList selectedIds, int transactionTypeId, HashMap dateParameters, String searchKeyword, int categoryId) {
		if (this.whereFrom != WHERE_FROM_ACCOUNT)
			this.selectedIds = selectedIds;

		if (this.whereFrom != WHERE_FROM_CATEGORY)
			this.categoryId = categoryId;

		if (this.whereFrom != WHERE_FROM_TRANSACTION_TYPE)
			this.transactionTypeId = transactionTypeId;

		this.searchKeyword = searchKeyword;

		this.startDate = (String) dateParameters.get("startDate");
		this.endDate = (String) dateParameters.get("endDate");

		this.refreshList();
	}

	// deletion and updating operations in long click on item in list
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The transaction id is read from the text of the row's R.id.ID view; parseInt throws
		// NumberFormatException if that text is not an integer.
		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		final View listItem = info.targetView;
		final TextView text1 = (TextView) listItem.findViewById(R.id.ID);

		final int ID = Integer.parseInt(text1.getText().toString());
		// Saved before any action, so the list can reopen at the same scroll position when it is
		// next refreshed.
		this.listPosition = this.listView.getFirstVisiblePosition();
		final TransactionLoader loader = new TransactionLoader();
		loader.setContext(this.getActivity());
		loader.setTransactionId(ID);
		loader.loadTransaction();
		final Transaction transactions = (Transaction) loader.getPayload();

		// Item ids are the array indexes assigned in onCreateContextMenu: 1 deletes, 0 edits and 2
		// duplicates or realizes.
		if (item.getItemId() == 1) {
			// A groupId of 0 gets a plain yes/no confirmation. A grouped transaction gets a dialog
			// with three radio choices (this one, unrealized, all), which are passed to the group
			// delete listener.
			if (transactions.getGroupId() == 0) {
				final Dialog dialog = new Dialog(this.getActivity(), R.style.DialogBox);
				dialog.setContentView(R.layout.dialog_custom);

				final TextView yesButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
				final TextView noButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);

				final TextView description = (TextView) dialog.findViewById(R.id.description);

				description.setText(getResources().getString(R.string.doudelete));

				yesButton.setOnClickListener(new DeleteTransactionListener(this, transactions, dialog));

				noButton.setOnClickListener(new DialogDismissListener(this, dialog));
				dialog.show();
			} else {
				final Dialog dialog = new Dialog(this.getActivity(), R.style.DialogBox);
				dialog.setContentView(R.layout.dialog_group_transaction_delete);

				final TextView yesButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
				final TextView noButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);

				final RadioButton deleteOnlyThisOne = (RadioButton) dialog.findViewById(R.id.deleteOnlyThisOne);
				final RadioButton deleteUnrealizedThisOne = (RadioButton) dialog.findViewById(R.id.deleteUnrealized);
				final RadioButton deleteAllThisOne = (RadioButton) dialog.findViewById(R.id.deleteAll);

				yesButton
						.setOnClickListener(new TransactionsGroupDeleteListener(this, deleteOnlyThisOne, deleteUnrealizedThisOne, deleteAllThisOne,
								transactions, dialog));

				noButton.setOnClickListener(new TransactionsDismissListener(this, dialog));
				dialog.show();
			}
		} else if (item.getItemId() == 0) { // Activity to updating operation
			Intent intent = null;
			// Editing picks the editor by kind: income kinds use the income editor, expense, loan,
			// credit and recurring-expense kinds use the expense editor, and transfer kinds use
			// the transfer editor.
			if (transactions.getKind() == Transaction.INCOME || transactions.getKind() == Transaction.INCOME_RECURRING) {
				intent = new Intent(getActivity(), AddIncomeActivity.class);
			} else if (transactions.getKind() == Transaction.EXPENSE || transactions.getKind() == Transaction.LOAN_PAYMENT
					|| transactions.getKind() == Transaction.CREDIT_PAYMENT || transactions.getKind() == Transaction.EXPENSE_RECURRING) {
				intent = new Intent(getActivity(), AddExpenseActivity.class);
			} else if (transactions.getKind() == Transaction.TRANSFER || transactions.getKind() == Transaction.TRANSFER_RECURRING) {
				intent = new Intent(getActivity(), AddTransferActivity.class);
			}
			intent.putExtra("ID", ID);
			intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationEdit);
			// Request code 1 is used for every editor started from this fragment.
			startActivityForResult(intent, 1);
		} else if (item.getItemId() == 2) {

			// Recurring, loan and credit payment types open their editor with operationRealizeNow. Plain
			// income, expense and transfer open it with operationDuplicate. Loan and credit payments use the
			// expense editor.
			if (transactions.getKind() == Transaction.INCOME_RECURRING) {
				final Intent intent = new Intent(getActivity(), AddIncomeActivity.class);
				intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationRealizeNow);
				intent.putExtra("ID", ID);
				startActivityForResult(intent, 1);
			} else if (transactions.getKind() == Transaction.TRANSFER_RECURRING) {
				final Intent intent = new Intent(getActivity(), AddTransferActivity.class);
				intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationRealizeNow);
				intent.putExtra("ID", ID);
				startActivityForResult(intent, 1);
			} else if (transactions.getKind() == Transaction.EXPENSE_RECURRING) {
				final Intent intent = new Intent(getActivity(), AddExpenseActivity.class);
				intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationRealizeNow);
				intent.putExtra("ID", ID);
				startActivityForResult(intent, 1);
			} else if (transactions.getKind() == Transaction.LOAN_PAYMENT || transactions.getKind() == Transaction.CREDIT_PAYMENT) {
				final Intent intent = new Intent(getActivity(), AddExpenseActivity.class);
				intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationRealizeNow);
				intent.putExtra("ID", ID);
				startActivityForResult(intent, 1);
			}
			else if (transactions.getKind() == Transaction.INCOME) {
				final Intent intent = new Intent(getActivity(), AddIncomeActivity.class);
				intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationDuplicate);
				intent.putExtra("ID", ID);
				startActivityForResult(intent, 1);
			} else if (transactions.getKind() == Transaction.EXPENSE) {
				final Intent intent = new Intent(getActivity(), AddExpenseActivity.class);
				intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationDuplicate);
				intent.putExtra("ID", ID);
				startActivityForResult(intent, 1);
			}
			else if (transactions.getKind() == Transaction.TRANSFER) {
				final Intent intent = new Intent(getActivity(), AddTransferActivity.class);
				intent.putExtra(ScreenNames.operationExtra, ScreenNames.operationDuplicate);
				intent.putExtra("ID", ID);
				startActivityForResult(intent, 1);
			}
		}
		return true;
	}

	// context menu creation
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// Loads the long-press row's transaction to choose the menu: one array for loan and credit
		// payments, one for the three recurring kinds, and a default for the rest.
		if (v.getId() == R.id.transactionList) {
			final AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle(getString(R.string.transactions));
			final int ID = Integer.parseInt(((TextView) info.targetView.findViewById(R.id.ID)).getText().toString());

			final TransactionLoader loader = new TransactionLoader();
			loader.setContext(this.getActivity());
			loader.setTransactionId(ID);
			loader.loadTransaction();
			final Transaction transactions = (Transaction) loader.getPayload();

			String menuItems[] = null;
			if (transactions.getKind() == Transaction.LOAN_PAYMENT || transactions.getKind() == Transaction.CREDIT_PAYMENT) {
				menuItems = getResources().getStringArray(R.array.contextmenu2);
			} else if (transactions.getKind() == Transaction.INCOME_RECURRING || transactions.getKind() == Transaction.TRANSFER_RECURRING
					|| transactions.getKind() == Transaction.EXPENSE_RECURRING) {
				menuItems = getResources().getStringArray(R.array.contextMenuForContiniousIncomes);
			} else {
				menuItems = getResources().getStringArray(R.array.contextmenu);
			}

			// Each entry's item id and order are its array index, which is what
			// onContextItemSelected compares against.
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}
}
