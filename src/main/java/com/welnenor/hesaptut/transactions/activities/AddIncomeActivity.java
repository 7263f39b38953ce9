/*
 * Lets the user enter a new income, or open an existing transaction in the same form. onCreate
 * binds the views, then either loads the transaction named by the "ID" extra (when the operation
 * extra is non-zero) or starts blank with the stored default income account and the current date
 * and time. loadAccount keeps the currency label, exchange rate and main-currency amount in step
 * with the chosen account. onActivityResult takes the account and category picker results and runs
 * the image flow: camera or gallery, then crop, then preview. Clicks, edits and saving are handled
 * by separate listener classes that receive this activity and work on its package-visible fields,
 * so those fields are shared state.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.activities.CropImageActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.database.CameraIntentHelper;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.common.util.ImageUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.security.activities.LockScreenActivity;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Add new income.
 */
public class AddIncomeActivity extends android.support.v7.app.AppCompatActivity {

	/** The account_request. */

	public static int ACCOUNT_REQUEST = 10;
	
	/** The category_request. */

	public static int CATEGORY_REQUEST = 20;
	
	/** The category_cleared. */

	public static int CATEGORY_CLEARED = 88;
	
	/** The account_cleared. */

	public static int ACCOUNT_CLEARED = 99;

	/** The camera_request. */

	public static int CAMERA_REQUEST = 30;

	/** The gallery_request. */

	public static int GALLERY_REQUEST = 40;

	/** The crop_request. */

	public static int CROP_REQUEST = 50;

	/** The period type spinner. */
	Spinner periodTypeSpinner;

	/** The transaction image view. */
	ImageView transactionImageView;

	/** The image picker. */
	CameraIntentHelper imagePicker;

	/** The add picture text. */
	TextView addPictureText;

	/** The remove picture button. */
	ImageView removePictureButton;

	/** The transaction image area. */
	LinearLayout transactionImageArea;

	/** The main currency area. */
	LinearLayout mainCurrencyArea;

	/** The template group. */
	RadioGroup templateGroup;

	/** The main currency. */
	String mainCurrency;

	/** The context. */

	Context context;

	/** The account_text. */

	TextView accountText;

	/** The date_text. */

	TextView dateText;

	/** The time_text. */

	TextView timeText;

	/** The category_text. */

	TextView categoryText;

	/** The currency text. */
	TextView currencyText;

	/** The main currency label. */
	TextView mainCurrencyLabel;

	/** The description_input. */

	EditText descriptionInput;

	/** The period duration input. */
	EditText periodDurationInput;

	/** The amount input. */

	EditText amountInput;

	/** The exchange rate input. */
	EditText exchangeRateInput;

	/** The main currency amount input. */
	EditText mainCurrencyAmountInput;

	/** The continuous checkbox. */
	CheckBox continuousCheckbox;

	/** The calendar. */

	Calendar calendar = Calendar.getInstance();

	/** The image bitmap. */
	Bitmap imageBitmap = null;

	/** The image path. */
	String imagePath = null;

	/** The transaction. */
	Transaction transaction = new Transaction();

	/** The account. */
	Account account = null;

	/** The open mode. */
	int openMode = 0;

	/** The image removed. */
	boolean imageRemoved = false;

	/** The amount edited. */
	boolean amountEdited = false;

	/** The main currency amount edited. */
	boolean mainCurrencyAmountEdited = false;

	/** The date set listener. */
	DatePickerDialog.OnDateSetListener dateSetListener = new IncomeDateSetListener(this);

	/** The time set listener. */
	TimePickerDialog.OnTimeSetListener timeSetListener = new IncomeTimeSetListener(this);

	/**
	 * Load account.
	 *
	 * @param id the id
	 */
	void loadAccount(int id) {
		// Records the account id on the transaction before the lookup. getPayload is read right
		// after load(), so the lookup is treated as finished at this point, and the loaded Account
		// is kept in the account field.
		transaction.setFromAccountId(id);
		LoadAccountTask task = new LoadAccountTask();
		task.setContext(context);
		task.setAccountId(id);
		task.load();
		account = (Account) task.getPayload();
		accountText.setText(account.getName());
		currencyText.setText(account.getCurrency());
		BigDecimal rate;
		// An account in another currency needs a rate to the main currency and shows the converted
		// amount. An account already in the main currency fixes the rate at 1 and hides the
		// main-currency area.
		if (!mainCurrency.equals(account.getCurrency())) {
			// Modes 0 and 2 take the current rate from ExchangeRateUtils. Any other mode reuses
			// the rate stored on the loaded transaction, so reopening it keeps its original
			// conversion.
			if (openMode == 0 || openMode == 2) {
				rate = ExchangeRateUtils.getRate(context, account.getCurrency(), mainCurrency);
			} else {
				rate = transaction.getExchangeRate();
			}
			exchangeRateInput.setText(String.valueOf(rate));
			exchangeRateInput.setEnabled(true);
			mainCurrencyLabel.setText(context.getString(R.string.mainCurrencyTxt) + " (" + mainCurrency + ")");
			mainCurrencyArea.setVisibility(View.VISIBLE);
			// Converts with two decimals and banker's rounding. For example, 12.50 at rate 1.2345
			// gives 15.43125, which is stored as 15.43.
			BigDecimal quantity = Utils.parseDecimal(amountInput.getText().toString()).multiply(rate).setScale(2, RoundingMode.HALF_EVEN);
			mainCurrencyAmountInput.setText(String.valueOf(quantity));
		} else {
			// The rate field is disabled so it cannot be edited while the account is in the main
			// currency.
			exchangeRateInput.setText("1");
			exchangeRateInput.setEnabled(false);
			mainCurrencyArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Load category.
	 *
	 * @param id the id
	 */
	void loadCategory(int id) {
		// Same pattern as loadAccount: the id is stored first, then the category's name comes from
		// a lookup treated as finished.
		transaction.setCategoryId(id);
		LoadCategoryTask task = new LoadCategoryTask();
		task.setContext(context);
		task.setCategoryId(id);
		task.load();
		Category cat = (Category) task.getPayload();
		categoryText.setText(cat.getName());
	}

	/**
	 * Show image source dialog.
	 */
	final void showImageSourceDialog() {
		// Each button's listener is given the dialog so that it can dismiss it after acting.
		final Dialog dialog = new Dialog(context, R.style.DialogBox);
		dialog.setContentView(R.layout.dialog_image_source_selection);
		dialog.findViewById(R.id.dialogCancel).setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.findViewById(R.id.fromCamera).setOnClickListener(new IncomeCameraClickListener(this, dialog));
		dialog.findViewById(R.id.fromGallery).setOnClickListener(new IncomeGalleryPickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Show template dialog.
	 */
	private void showTemplateDialog() {
		final Dialog dialog = new Dialog(context, R.style.DialogBox);
		dialog.setContentView(R.layout.dialog_selection_template);
		dialog.setTitle(context.getString(R.string.select_template));
		TextView okButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
		TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
		TextView header = (TextView) dialog.findViewById(R.id.header);
		header.setText(context.getString(R.string.select_template));
		LinearLayout selectionArea = (LinearLayout) dialog.findViewById(R.id.selectionArea);
		TransactionListLoader listLoader = new TransactionListLoader();
		listLoader.setContext(context);
		// Only transactions of kind INCOME_DEBT are offered. AddTemplateActivity gives income
		// templates that kind.
		listLoader.setTypeFilter(Transaction.INCOME_DEBT);
		listLoader.loadTransactions();
		@SuppressWarnings("unchecked")
		ArrayList<Transaction> list = (ArrayList<Transaction>) listLoader.getPayload();
		if (list != null && list.size() > 0) {
			// A new group is built on every opening and kept in the templateGroup field rather
			// than a local, so the choice stays reachable after this method returns.
			templateGroup = new RadioGroup(context);
			RadioButton rowButton;
			for (Transaction trans : list) {
				rowButton = new RadioButton(context);
				// Each button's view id is set to the template's transaction id, so the checked id
				// identifies the chosen template.
				rowButton.setId(trans.getId());
				rowButton.setText(trans.getNote());
				templateGroup.addView(rowButton);
			}
			selectionArea.addView(templateGroup);
			// Checking the first entry means the group never starts with nothing selected when the
			// list is non-empty.
			RadioButton firstButton = (RadioButton) templateGroup.getChildAt(0);
			firstButton.setChecked(true);
		} else {
			// An empty or null list shows a message instead and hides Cancel, leaving only the OK
			// button to close the dialog.
			TextView emptyTxt = (TextView) dialog.findViewById(R.id.emptyTxt);
			emptyTxt.setText(context.getString(R.string.no_transaction_template));
			emptyTxt.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		}
		okButton.setOnClickListener(new IncomeTemplateApplyListener(this, dialog));
		cancelButton.setOnClickListener(new IncomeDialogCancelListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes tell the results apart. The account and category pickers may also return
		// the custom CLEARED codes instead of RESULT_OK.
		if (requestCode == ACCOUNT_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				// A missing extra yields account id 0.
				int id = intent.getIntExtra("selectedAccountId", 0);
				loadAccount(id);
			} else if (resultCode == ACCOUNT_CLEARED) {
				transaction.setFromAccountId(0);
				accountText.setText("");
			}
		} else if (requestCode == CATEGORY_REQUEST) {
			// Clearing resets the category to Category.ANY_TYPE rather than 0.
			if (resultCode == CATEGORY_CLEARED) {
				transaction.setCategoryId(Category.ANY_TYPE);
				categoryText.setText("");
			} else if (resultCode == Activity.RESULT_OK) {
				int id = intent.getIntExtra("selectedCategoryId", 0);
				loadCategory(id);
			}
		} else if (requestCode == CAMERA_REQUEST) {
			// A successful photo goes on to cropping with no URI, only the "fromCamera" marker. A
			// cancelled or failed capture deletes the temporary photo file.
			if (resultCode == Activity.RESULT_OK) {
				Intent cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.putExtra("whereFrom", "fromCamera");
				startActivityForResult(cropIntent, CROP_REQUEST);
			} else {
				imagePicker.deletePhotoFile();
			}
		} else if (requestCode == GALLERY_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				Intent cropIntent = new Intent(this, CropImageActivity.class);
				Uri selectedUri = intent.getData();
				// For gallery picks, the chosen URI is passed as a string, together with a
				// "fromGallery" marker.
				cropIntent.putExtra("selectedUri", String.valueOf(selectedUri));
				cropIntent.putExtra("whereFrom", "fromGallery");
				startActivityForResult(cropIntent, CROP_REQUEST);
			}
		} else if (requestCode == CROP_REQUEST) {
			// The temporary camera file is deleted whatever the crop result is; the cropped image
			// comes back as its own path in "transactionImageUri".
			imagePicker.deletePhotoFile();
			if (resultCode == Activity.RESULT_OK) {
				try {
					// imagePath is kept for saving, while the decoded bitmap is only for the
					// preview. On IOException the trace is printed and imageBitmap keeps its
					// earlier value.
					imagePath = intent.getStringExtra("transactionImageUri");
					imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(intent.getStringExtra("transactionImageUri"))));
				} catch (IOException e) {
					e.printStackTrace();
				}
				transactionImageArea.setVisibility(View.VISIBLE);
				transactionImageView.setImageBitmap(imageBitmap);
				addPictureText.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_income);
		// setStatusBarColor exists only from API 21, hence the version check and the NewApi
		// suppression.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}
		context = this;

		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		imagePicker = new CameraIntentHelper(context);
		mainCurrency = CurrencyUtils.getMainCurrency(context);
		// A launch flagged with the "widget" extra must pass the lock screen when a non-empty
		// "pass" is stored in the "options" preferences.
		Boolean widgetBoolean = getIntent().hasExtra("widget") ? getIntent().getExtras().getBoolean("widget") : false;
		if (widgetBoolean) {
			SharedPreferences preferences = getSharedPreferences("options", 0);
			if (!preferences.getString("pass", "").equals("")) {
				Intent intent = new Intent(AddIncomeActivity.this, LockScreenActivity.class).putExtra("wherefrom", "AddIncomeActivity");
				startActivity(intent);
				// finish() only schedules closing, so the rest of onCreate still runs.
				finish();
			}
		}

		// Marks a fresh entry as income. For non-zero modes this object is replaced at the load
		// below, and the loaded transaction's own kind applies.
		transaction.setKind(Transaction.INCOME);
		android.support.v7.app.ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle(getResources().getString(R.string.addincome));
		actionbar.setDisplayHomeAsUpEnabled(true);

		accountText = (TextView) findViewById(R.id.transaction_income_account);
		dateText = (TextView) findViewById(R.id.transaction_date);
		timeText = (TextView) findViewById(R.id.transaction_time);
		amountInput = (EditText) findViewById(R.id.transaction_amount);
		categoryText = (TextView) findViewById(R.id.transaction_category);
		descriptionInput = (EditText) findViewById(R.id.transaction_description);
		continuousCheckbox = (CheckBox) findViewById(R.id.continiousCheckbox);
		periodDurationInput = (EditText) findViewById(R.id.periodDuration);
		periodTypeSpinner = (Spinner) findViewById(R.id.periodTypeSpinner);
		addPictureText = (TextView) findViewById(R.id.addPicture);
		removePictureButton = (ImageView) findViewById(R.id.removePicture);
		transactionImageView = (ImageView) findViewById(R.id.transactionImageView);
		transactionImageArea = (LinearLayout) findViewById(R.id.transactionImageArea);
		exchangeRateInput = (EditText) findViewById(R.id.eExchangeRate);
		mainCurrencyArea = (LinearLayout) findViewById(R.id.mainCurrencyAmountArea);
		mainCurrencyAmountInput = (EditText) findViewById(R.id.mainCurrencyAmount);

		currencyText = (TextView) findViewById(R.id.amountText);
		mainCurrencyLabel = (TextView) findViewById(R.id.mainCurrencyTxt);
		Button saveButton = (Button) findViewById(R.id.Save_Income);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "century.ttf");
		accountText.setTypeface(typeFace);
		dateText.setTypeface(typeFace);
		timeText.setTypeface(typeFace);
		categoryText.setTypeface(typeFace);
		descriptionInput.setTypeface(typeFace);
		periodDurationInput.setTypeface(typeFace);
		exchangeRateInput.setTypeface(typeFace);
		mainCurrencyAmountInput.setTypeface(typeFace);

		ArrayAdapter<String> periodTypeSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_custom, FinanceQueries.getIncomePeriodOptions(context));
		periodTypeSpinner.setAdapter(periodTypeSpinnerAdapter);
		// Preselects the third period option.
		periodTypeSpinner.setSelection(2);

		Intent intent = this.getIntent();
		int transactionId = 0;
		transactionId = intent.getIntExtra("ID", 0);
		openMode = intent.getIntExtra(ScreenNames.operationExtra, 0);
		currencyText.setText(mainCurrency);
		// Any non-zero operation mode loads an existing transaction; mode 0 is a blank new entry.
		if (openMode != 0) {
			TransactionLoader transactionLoader = new TransactionLoader();
			transactionLoader.setTransactionId(transactionId);
			transactionLoader.setContext(context);
			transactionLoader.loadTransaction();
			transaction = (Transaction) transactionLoader.getPayload();
			transaction.setOperation(openMode);
			// In ScreenNames.operationEdit mode, the date and time texts come from the loaded
			// transaction's getDisplayDate and getTime. Other modes reset them to the current date
			// and time.
			if (ScreenNames.operationEdit == openMode) {
				dateText.setText(transaction.getDisplayDate());
				timeText.setText(transaction.getTime());
			} else {
				DateUtils.fillCurrentDateTime(transaction, timeText, dateText);
			}
			// The amount is filled before loadAccount, because loadAccount computes the
			// main-currency amount from this field.
			amountInput.setText(String.valueOf(transaction.getAmount()));
			descriptionInput.setText(transaction.getDescription());
			loadAccount(transaction.getFromAccountId());
			loadCategory(transaction.getCategoryId());
			// The recurrence option is offered only for new entries.
			continuousCheckbox.setVisibility(View.GONE);
			// The tag holds an image file name relative to ImageUtils.getImageDirectory(); a blank
			// tag means no picture.
			if (ResultStringUtils.isBlank(transaction.getTag())) {
				transactionImageArea.setVisibility(View.GONE);
				addPictureText.setVisibility(View.VISIBLE);
			} else {
				String picturePath = ImageUtils.getImageDirectory() + transaction.getTag();
				File imgFile = new File(picturePath);
				if (imgFile.exists()) {
					try {
						imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(imgFile));
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The preview is shown only if the file existed and decoded. Otherwise the
					// image views keep their layout defaults.
					if (imageBitmap != null) {
						transactionImageArea.setVisibility(View.VISIBLE);
						addPictureText.setVisibility(View.GONE);
						transactionImageView.setImageBitmap(imageBitmap);
					}
				}
			}
		} else {
			SharedPreferences preferences = getSharedPreferences("options", 0);
			// The default income account comes from the "defaultiaccount" preference; 0 means none
			// is set.
			int defaultIncomeAccount = preferences.getInt("defaultiaccount", 0);
			if (defaultIncomeAccount != 0) {
				loadAccount(defaultIncomeAccount);
			}
			transaction = DateUtils.fillCurrentDateTime(transaction, timeText, dateText);
		}
		// Listeners and watchers are attached only after all initial values are filled, so the
		// setText calls above do not trigger them.
		continuousCheckbox.setOnCheckedChangeListener(new IncomeContinuousCheckListener(this));
		periodTypeSpinner.setOnItemSelectedListener(new IncomePeriodSpinnerListener(this));
		IncomeTotalAutoFillWatcher mAutoFillWatcher = new IncomeTotalAutoFillWatcher(this);
		IncomeQuantityAutoFillWatcher mQuantityAutoFillWatcher = new IncomeQuantityAutoFillWatcher(this);
		// Edits to the amount or the rate go to one watcher; edits to the main-currency amount go
		// to a separate one.
		amountInput.addTextChangedListener(mAutoFillWatcher);
		exchangeRateInput.addTextChangedListener(mAutoFillWatcher);
		mainCurrencyAmountInput.addTextChangedListener(mQuantityAutoFillWatcher);
		accountText.setOnClickListener(new IncomeAccountPickClickListener(this));
		dateText.setOnClickListener(new IncomeDatePickClickListener(this));
		timeText.setOnClickListener(new IncomeTimePickClickListener(this));
		categoryText.setOnClickListener(new IncomeCategoryClickListener(this));
		addPictureText.setOnClickListener(new IncomeActionClickListener(this));
		removePictureButton.setOnClickListener(new IncomeImageClearClickListener(this));
		saveButton.setOnClickListener(new IncomeSaveClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_transaction, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The menu offers copying from an income template, or leaving via the up arrow.
		case R.id.copy_from_template:
			showTemplateDialog();
			break;
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, including ones not handled here.
		return true;
	}
}
