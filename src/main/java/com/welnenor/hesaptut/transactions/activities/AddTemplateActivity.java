/*
 * Creates or edits a template transaction of type income, expense or transfer. A template uses the
 * income (from) account, the expense (to) account and a category, with only the fields that fit
 * its type shown. With a non-zero operation extra, the transaction given by "ID" is loaded, and
 * its kind fixes which areas are visible and which ids are cleared. Otherwise the type spinner is
 * shown and templateType starts as INCOME. Picker results come back through onActivityResult.
 * Spinner changes, picker clicks and saving are handled by listener classes that read and change
 * this activity's package-visible fields.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

/**
 * Add new template
 */
public class AddTemplateActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Request codes for the income account, expense account and category pickers; onActivityResult
	 * routes results by them, so they must stay distinct.
	 */
	public static int INCOME_ACCOUNT_REQUEST = 10;

	public static int EXPENSE_ACCOUNT_REQUEST = 20;

	public static int CATEGORY_REQUEST = 30;

	/**
	 * Result codes a picker returns when the user clears the choice; they are checked alongside
	 * RESULT_OK.
	 */
	public static int CATEGORY_CLEARED = 88;
	public static int ACCOUNT_CLEARED = 99;

	Context context;

	TextView incomeAccountText;
	TextView expenseAccountText;
	TextView categoryText;
	TextView nameText;

	EditText descriptionInput;

	EditText amountInput;

	Button saveButton;

	LinearLayout incomeAccountArea, expenseAccountArea, categoryArea, templateTypeArea;

	/**
	 * Replaced by the loaded transaction in edit mode.
	 */
	Transaction transaction = new Transaction();

	/**
	 * mode is the operation extra (0 for a new template). templateType holds Transaction.INCOME,
	 * EXPENSE or TRANSFER for the listeners.
	 */
	int mode = 0, templateType;

	Spinner templateTypeSpinner;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// An income account is stored as the from-account.
		if (requestCode == INCOME_ACCOUNT_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				int id = intent.getIntExtra("selectedAccountId", 0);
				transaction.setFromAccountId(id);
				LoadAccountTask task = new LoadAccountTask();
				task.setContext(context);
				task.setAccountId(id);
				task.load();
				Account acc = (Account) task.getPayload();
				incomeAccountText.setText(acc.getName());
			} else if (resultCode == ACCOUNT_CLEARED) {
				transaction.setFromAccountId(0);
				incomeAccountText.setText("");
			}
		} else if (requestCode == EXPENSE_ACCOUNT_REQUEST) {
			// An expense account is stored as the to-account.
			if (resultCode == Activity.RESULT_OK) {
				int id = intent.getIntExtra("selectedAccountId", 0);
				transaction.setToAccountId(id);
				LoadAccountTask task = new LoadAccountTask();
				task.setContext(context);
				task.setAccountId(id);
				task.load();
				Account acc = (Account) task.getPayload();
				expenseAccountText.setText(acc.getName());
			} else if (resultCode == ACCOUNT_CLEARED) {
				transaction.setToAccountId(0);
				expenseAccountText.setText("");
			}
		} else if (requestCode == CATEGORY_REQUEST) {
			// Clearing resets the category to Category.ANY_TYPE.
			if (resultCode == CATEGORY_CLEARED) {
				transaction.setCategoryId(Category.ANY_TYPE);
				categoryText.setText("");
			} else if (resultCode == Activity.RESULT_OK) {
				int id = intent.getIntExtra("selectedCategoryId", 0);
				transaction.setCategoryId(id);
				LoadCategoryTask task = new LoadCategoryTask();
				task.setContext(context);
				task.setCategoryId(id);
				task.load();
				Category cat = (Category) task.getPayload();
				categoryText.setText(cat.getName());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_template);
		context = this;
		android.support.v7.app.ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle(getString(R.string.add_template));
		actionbar.setDisplayHomeAsUpEnabled(true);
		nameText = (TextView) findViewById(R.id.eName);
		incomeAccountText = (TextView) findViewById(R.id.tIncomeAccount);
		expenseAccountText = (TextView) findViewById(R.id.tExpenseAccount);

		amountInput = (EditText) findViewById(R.id.eAmount);
		categoryText = (TextView) findViewById(R.id.tCategory);
		descriptionInput = (EditText) findViewById(R.id.eDescription);
		templateTypeSpinner = (Spinner) findViewById(R.id.templateTypeSpinner);

		expenseAccountArea = (LinearLayout) findViewById(R.id.expenseAccountArea);
		incomeAccountArea = (LinearLayout) findViewById(R.id.incomeAccountArea);
		categoryArea = (LinearLayout) findViewById(R.id.categoryArea);
		templateTypeArea = (LinearLayout) findViewById(R.id.templateTypeArea);

		saveButton = (Button) findViewById(R.id.Save_Income);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "century.ttf");
		nameText.setTypeface(typeFace);
		incomeAccountText.setTypeface(typeFace);
		expenseAccountText.setTypeface(typeFace);
		amountInput.setTypeface(typeFace);
		categoryText.setTypeface(typeFace);
		descriptionInput.setTypeface(typeFace);

		Intent intent = this.getIntent();
		int transactionId = 0;
		transactionId = intent.getIntExtra("ID", 0);
		mode = intent.getIntExtra(ScreenNames.operationExtra, 0);
		// When editing, the type comes from the loaded transaction, so the type selector is
		// hidden.
		if (mode != 0) {
			templateTypeArea.setVisibility(View.GONE);
			TransactionLoader transactionLoader = new TransactionLoader();
			transactionLoader.setTransactionId(transactionId);
			transactionLoader.setContext(context);
			transactionLoader.loadTransaction();
			transaction = (Transaction) transactionLoader.getPayload();
			// The template's name is its note. AddIncomeActivity's template dialog shows this note
			// on each option.
			nameText.setText(transaction.getNote());
			incomeAccountText.setText(transaction.getAccountName(this, Transaction.INCOME));
			expenseAccountText.setText(transaction.getAccountName(this, Transaction.EXPENSE));
			categoryText.setText(transaction.getCategoryName(this));
			amountInput.setText(String.valueOf(transaction.getAmount()));
			descriptionInput.setText(transaction.getDescription());
			// Income templates use only the from-account and a category; any stored to-account is
			// dropped.
			if (transaction.getKind() == Transaction.INCOME_DEBT) {
				expenseAccountArea.setVisibility(View.GONE);
				incomeAccountArea.setVisibility(View.VISIBLE);
				categoryArea.setVisibility(View.VISIBLE);
				transaction.setToAccountId(0);
				expenseAccountText.setText("");
				transaction.setKind(Transaction.INCOME_DEBT);
				templateType = Transaction.INCOME;
			} else if (transaction.getKind() == Transaction.EXPENSE_DEBT) {
				expenseAccountArea.setVisibility(View.VISIBLE);
				incomeAccountArea.setVisibility(View.GONE);
				categoryArea.setVisibility(View.VISIBLE);
				transaction.setFromAccountId(0);
				incomeAccountText.setText("");
				transaction.setKind(Transaction.EXPENSE_DEBT);
				templateType = Transaction.EXPENSE;
			} else {
				expenseAccountArea.setVisibility(View.VISIBLE);
				incomeAccountArea.setVisibility(View.VISIBLE);
				categoryArea.setVisibility(View.GONE);
				categoryText.setText("");
				transaction.setCategoryId(0);
				transaction.setKind(Transaction.TRANSFER_DEBT);
				templateType = Transaction.TRANSFER;
			}
		} else {
			// A new template starts on the first type option, which is income here, with
			// templateType INCOME.
			ArrayAdapter<String> templateTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, FinanceQueries.getTransactionTypeOptions(context));
			templateTypeSpinner.setAdapter(templateTypeAdapter);
			templateTypeSpinner.setSelection(0);
			templateType = Transaction.INCOME;
		}
		// Attached in both modes, though in edit mode the spinner has no adapter and is hidden.
		templateTypeSpinner.setOnItemSelectedListener(new TemplateTypeSpinnerListener(this));
		incomeAccountText.setOnClickListener(new TemplateAccountPickClickListener(this));
		expenseAccountText.setOnClickListener(new TemplateSecondAccountPickClickListener(this));
		categoryText.setOnClickListener(new TemplateCategoryPickClickListener(this));
		saveButton.setOnClickListener(new TemplateSaveClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, including ones not handled here.
		return true;
	}
}
