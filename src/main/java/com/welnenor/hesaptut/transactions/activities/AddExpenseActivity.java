/*
 * Screen for entering a new expense, or for working on a stored transaction when an operation mode
 * arrives in the intent. onCreate builds an EXPENSE Transaction, wires the form fields and then
 * either loads the stored transaction by its "ID" extra or preselects the default account and
 * stamps the current date and time. Account and category are picked in other activities and return
 * through onActivityResult, which calls selectAccount or selectCategory; both write ids into the
 * shared transaction field and refresh labels. Pictures go from camera or gallery through the crop
 * activity into transactionImage. The listener classes receive this activity and work on its
 * package-private fields.
 */
package com.welnenor.hesaptut.transactions.activities;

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
 * Holds the form state as package-private fields so the separate listener, watcher and click
 * classes, which are all constructed with this activity, can read and change it.
 */
public class AddExpenseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Request codes tell the branches of onActivityResult apart; each picker or image step uses
     * its own value.
     */
    public static int ACCOUNT_REQUEST_CODE = 10;
    public static int CATEGORY_REQUEST_CODE = 20;
    /**
     * Compared against the result code, not the request code, of the category picker to mean the
     * user cleared the selection.
     */
    public static int CATEGORY_CLEAR_CODE = 88;
    /**
     * Result code from the account picker meaning the account was cleared; onActivityResult then
     * resets the account id to 0.
     */
    public static int ACCOUNT_CLEAR_CODE = 99;
    public static int CAMERA_REQUEST_CODE = 30;
    public static int GALLERY_REQUEST_CODE = 40;
    public static int CROP_REQUEST_CODE = 50;
    TextView dateTextView;
    TextView timeTextView;
    EditText periodDurationField;
    EditText exchangeRateField;
    CameraIntentHelper tempImageManager;
    TextView addPictureButton;
    ImageView removePictureButton;
    ImageView transactionImageView;
    LinearLayout transactionImageArea;
    LinearLayout mainCurrencyAmountArea;
    String mainCurrency;
    Spinner paymentTypeSpinner;
    Spinner periodTypeSpinner;
    CheckBox continuousCheckbox;
    Button saveButton;
    RadioGroup templateRadioGroup;
    Calendar calendar = Calendar.getInstance();
    /** 0 for add mode, otherwise the operation on an existing transaction */
    int transactionMode = 0;
    /**
     * Filled either from the crop result or from the stored image file of a loaded transaction;
     * stays null when neither gives a bitmap.
     */
    Bitmap transactionImage = null;
    /**
     * File path returned by the crop activity in its "transactionImageUri" extra; set only after a
     * successful crop.
     */
    String transactionImageUri = null;
    Account selectedAccount = null;
    Boolean amountEdited = false;
    boolean mainCurrencyAmountEdited = false;
    boolean imageRemoved = false;
    Context context;
    TextView accountTextView;
    TextView mainCurrencyAmountTextView;
    TextView amountLabelTextView;
    TextView mainCurrencyLabelTextView;
    /**
     * Created during field initialisation, before onCreate runs, so both listeners hold this
     * activity but must not touch views until layout is set.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new ExpenseDateSetListener(this);
    TimePickerDialog.OnTimeSetListener timeSetListener = new AddExpenseTimeSetListener(this);
    EditText installmentAmountField;
    EditText cashAmountField;
    TextView categoryTextView;
    EditText amountField;
    EditText descriptionField;
    /**
     * Starts as a fresh EXPENSE in onCreate and is replaced by the loaded transaction in any
     * non-zero mode; selectAccount and selectCategory write ids into whichever object it holds at
     * the time.
     */
    Transaction transaction;

    /**
     * Loads the account synchronously through LoadAccountTask and shows its name and currency.
     * When that currency differs from mainCurrency, it shows the exchange rate and a converted
     * amount; otherwise it fixes the rate at 1 and hides the converted area. It reads
     * mainCurrency, transactionMode and amountField, so those must be set before it is called.
     */
    void selectAccount(int accountId) {
        // This sets the final state for the transaction
        transaction.setToAccountId(accountId);

        // Here we just try to answer the question: what will the currency be?
        LoadAccountTask task = new LoadAccountTask();
        task.setAccountId(accountId);
        task.setContext(context);
        task.load();
        Account dalAccount = (Account) task.getPayload();
        accountTextView.setText(dalAccount.getName());
        selectedAccount = (Account) task.getPayload();

        // Update also the UI for the account
        accountTextView.setText(selectedAccount.getName());
        amountLabelTextView.setText(selectedAccount.getCurrency());

        // Update UI for the chosen main currency
        if (!mainCurrency.equals(selectedAccount.getCurrency())) {

            // Make currency dependant parts visible
            BigDecimal exchangeRate;

            // keep the exchange rate intact in update mode
            if (transactionMode != 0 && transactionMode != 2) {
                exchangeRate = transaction.getExchangeRate();
            } else {
                exchangeRate = ExchangeRateUtils.getRate(context, selectedAccount.getCurrency(), mainCurrency);
            }
            exchangeRateField.setText(String.valueOf(exchangeRate));
            exchangeRateField.setEnabled(true);

            // Put label for main currency amount
            String mainCurrencyLabel = context.getString(R.string.mainCurrencyTxt) + " (" + mainCurrency + ")";
            mainCurrencyLabelTextView.setText(mainCurrencyLabel);

            //show main currency amount field
            mainCurrencyAmountArea.setVisibility(View.VISIBLE);

            //calculate main currency amount field
            BigDecimal transactionAmt = Utils.parseDecimal(amountField.getText().toString());
            // Converted amount is amount times rate rounded half-even to two places, e.g. 12.50 at
            // rate 1.234 gives 15.4250, which rounds to 15.42.
            BigDecimal mainCurrencyAmount = transactionAmt.multiply(exchangeRate).setScale(2, RoundingMode.HALF_EVEN);
            mainCurrencyAmountTextView.setText(String.valueOf(mainCurrencyAmount));

        } else {

            // Make currency dependant parts invisible
            exchangeRateField.setText("1");
            exchangeRateField.setEnabled(false);
            mainCurrencyAmountArea.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the category id on the transaction, then loads the category synchronously only to
     * show its name.
     */
    void selectCategory(int categoryId) {
        transaction.setCategoryId(categoryId);

        LoadCategoryTask task = new LoadCategoryTask();
        task.setContext(context);
        task.setCategoryId(categoryId);
        task.load();
        Category category = (Category) task.getPayload();
        categoryTextView.setText(category.getName());
    }

    /**
     * Dialog offers cancel, camera and gallery; each listener is given the dialog instance along
     * with this activity.
     */
    final void showImageSourceDialog() {
        Dialog dialog = new Dialog(context, R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_image_source_selection);

        dialog.findViewById(R.id.dialogCancel).setOnClickListener(new AddExpenseDismissClick(this, dialog));
        dialog.findViewById(R.id.fromCamera).setOnClickListener(new AddExpenseCameraClick(this, dialog));
        dialog.findViewById(R.id.fromGallery).setOnClickListener(new AddExpenseImagePickClick(this, dialog));

        dialog.show();
    }

    /**
     * Lists transactions loaded with the EXPENSE_DEBT filter as radio buttons, one per
     * transaction, and hands the choice to the confirm listener.
     */
    private void showTemplateDialog() {

        final Dialog dialog = new Dialog(context, R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_selection_template);
        dialog.setTitle(context.getString(R.string.select_template));

        // set the custom dialog components - text and buttons
        TextView okBtn = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView dismissButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView headerTxt = (TextView) dialog.findViewById(R.id.header);

        headerTxt.setText(context.getString(R.string.select_template));
        LinearLayout selectionArea = (LinearLayout) dialog.findViewById(R.id.selectionArea);

        // Load the transaction templates
        TransactionListLoader loader = new TransactionListLoader();
        loader.setContext(context);
        loader.setTypeFilter(Transaction.EXPENSE_DEBT);
        loader.loadTransactions();
        ArrayList<?> listItems = (ArrayList<?>) loader.getPayload();

        if (listItems != null && listItems.size() > 0) {
            // fill the dialog with the templates
            templateRadioGroup = new RadioGroup(context);
            for (Object item : listItems) {
                Transaction transactionItem = (Transaction) item;
                RadioButton radioButton = new RadioButton(context);
                // The button's view id is the transaction id, so the checked id of
                // templateRadioGroup names the chosen transaction directly.
                radioButton.setId(transactionItem.getId());
                radioButton.setText(transactionItem.getNote());
                templateRadioGroup.addView(radioButton);
            }

            selectionArea.addView(templateRadioGroup);
            // The first entry is checked up front so that OK always has a selection when templates
            // exist.
            RadioButton radioFirst = (RadioButton) templateRadioGroup.getChildAt(0);
            radioFirst.setChecked(true);
        } else {
            // With no templates, a message is shown and the cancel button hidden, leaving OK as
            // the only way out.
            TextView emptyText = (TextView) dialog.findViewById(R.id.emptyTxt);
            emptyText.setText(context.getString(R.string.no_transaction_template));
            emptyText.setVisibility(View.VISIBLE);
            dismissButton.setVisibility(View.GONE);
        }

        okBtn.setOnClickListener(new AddExpenseRadioConfirmClick(this, dialog));
        dismissButton.setOnClickListener(new AddExpenseCancelClick(this, dialog));
        dialog.show();
    }

    /**
     * Routes each returned result by request code: picker results update account or category, and
     * image results pass through the crop activity before the bitmap is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACCOUNT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing extra yields account id 0, the same value used below to mean no
                // account.
                int key = data.getIntExtra("selectedAccountId", 0);
                selectAccount(key);
            } else if (resultCode == ACCOUNT_CLEAR_CODE) {
                // Account was unselected
                transaction.setToAccountId(0);
                accountTextView.setText("");
            }
        } else if (requestCode == CATEGORY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                int key = data.getIntExtra("selectedCategoryId", 0);
                selectCategory(key);
            } else if (resultCode == CATEGORY_CLEAR_CODE) {
                // Category was unselected
                transaction.setCategoryId(Category.ANY_TYPE);
                categoryTextView.setText("");
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The camera result is not passed in the intent; only the "fromCamera" marker
                // tells the crop activity where the image came from.
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("whereFrom", "fromCamera");
                startActivityForResult(intent, CROP_REQUEST_CODE);
            } else {
                // A cancelled or failed camera capture leaves a temp photo file, which is deleted
                // here.
                tempImageManager.deletePhotoFile();
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, CropImageActivity.class);
                // The picked content Uri travels as a string extra, since the crop activity reads
                // "selectedUri" as text.
                intent.putExtra("selectedUri", String.valueOf(data.getData()));
                intent.putExtra("whereFrom", "fromGallery");
                startActivityForResult(intent, CROP_REQUEST_CODE);
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            // The temp camera file is deleted whether or not the crop succeeded, because the crop
            // step is the last one that needs it.
            tempImageManager.deletePhotoFile();
            if (resultCode == RESULT_OK) {
                try {
                    transactionImageUri = data.getStringExtra("transactionImageUri");
                    // The bitmap is decoded from the cropped file path; on IOException only the
                    // stack trace is printed and the area below is still shown with whatever
                    // bitmap the field already held.
                    transactionImage = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            Uri.fromFile(new File(data.getStringExtra("transactionImageUri"))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                transactionImageArea.setVisibility(View.VISIBLE);
                transactionImageView.setImageBitmap(transactionImage);
                addPictureButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the form and decides between add mode and an operation on a stored transaction,
     * based on the intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);

        context = this;
        // Must be read before any selectAccount call, which compares against it.
        mainCurrency = CurrencyUtils.getMainCurrency(context);


        //Banner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (mAdView != null) {
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        // Colouring the status bar needs API 21 or later, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Created before any image flow can start, since both camera cancel and crop results call
        // deletePhotoFile on it.
        tempImageManager = new CameraIntentHelper(this);


        //Look for bundle information
        Boolean isFromWidget = false;
        // The "widget" extra marks a launch from the home-screen widget.
        if (getIntent() != null && getIntent().hasExtra("widget")) {
            isFromWidget = getIntent().getExtras().getBoolean("widget");
        }

        //Check for password protection.
        SharedPreferences sp = getSharedPreferences("options", MODE_PRIVATE);
        String pass = sp.getString("pass", "");
        // A widget launch skips the app's normal entry, so when a non-empty password is stored the
        // lock screen is opened instead; finish() does not return, so the setup below still runs
        // before the activity closes.
        if (isFromWidget && !"".equals(pass)) {
            Intent lockScreen = new Intent(AddExpenseActivity.this, LockScreenActivity.class);
            lockScreen.putExtra("wherefrom", "AddExpenseActivity");
            startActivity(lockScreen);
            finish();
        }


        transaction = new Transaction();
        transaction.setKind(Transaction.EXPENSE);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String addTitle = getResources().getString(R.string.addexpence);
            actionBar.setTitle(addTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both layouts are handed to the payment-type listener, which receives them alongside the
        // activity.
        LinearLayout periodLayout = (LinearLayout) findViewById(R.id.PesinatArea);
        LinearLayout repeatLayout = (LinearLayout) findViewById(R.id.TaksitArea);

        //Initialize fields
        installmentAmountField = (EditText) findViewById(R.id.TaksitMiktari);
        cashAmountField = (EditText) findViewById(R.id.Pesin);
        accountTextView = (TextView) findViewById(R.id.transaction_income_account);
        dateTextView = (TextView) findViewById(R.id.transaction_date);
        timeTextView = (TextView) findViewById(R.id.transaction_time);
        amountField = (EditText) findViewById(R.id.transaction_amount);
        categoryTextView = (TextView) findViewById(R.id.transaction_category);
        descriptionField = (EditText) findViewById(R.id.transaction_description);
        paymentTypeSpinner = (Spinner) findViewById(R.id.SelectOdemeTipi);
        continuousCheckbox = (CheckBox) findViewById(R.id.continiousCheckbox);
        periodDurationField = (EditText) findViewById(R.id.periodDuration);
        periodTypeSpinner = (Spinner) findViewById(R.id.periodTypeSpinner);
        addPictureButton = (TextView) findViewById(R.id.addPicture);
        removePictureButton = (ImageView) findViewById(R.id.removePicture);
        transactionImageView = (ImageView) findViewById(R.id.transactionImageView);
        transactionImageArea = (LinearLayout) findViewById(R.id.transactionImageArea);
        exchangeRateField = (EditText) findViewById(R.id.eExchangeRate);
        mainCurrencyAmountArea = (LinearLayout) findViewById(R.id.mainCurrencyAmountArea);
        mainCurrencyAmountTextView = (TextView) findViewById(R.id.mainCurrencyAmount);

        amountLabelTextView = (TextView) findViewById(R.id.amountText);
        mainCurrencyLabelTextView = (TextView) findViewById(R.id.mainCurrencyTxt);
        saveButton = (Button) findViewById(R.id.SaveExpense);

        // Fonts
        Typeface typeface = Typeface.createFromAsset(getAssets(), "century.ttf");
        accountTextView.setTypeface(typeface);
        dateTextView.setTypeface(typeface);
        timeTextView.setTypeface(typeface);
        categoryTextView.setTypeface(typeface);
        installmentAmountField.setTypeface(typeface);
        cashAmountField.setTypeface(typeface);
        amountField.setTypeface(typeface);
        descriptionField.setTypeface(typeface);
        periodDurationField.setTypeface(typeface);
        exchangeRateField.setTypeface(typeface);

        // Until an account is chosen, the amount label shows the main currency.
        amountLabelTextView.setText(mainCurrency);

        // Spinners
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_custom, FinanceQueries.getPaymentTypeOptions(context));
        paymentTypeSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapterDurations = new ArrayAdapter<>(this, R.layout.simple_spinner_custom, FinanceQueries.getIncomePeriodOptions(context));
        periodTypeSpinner.setAdapter(adapterDurations);
        // The third period option is preselected by position.
        periodTypeSpinner.setSelection(2);

        paymentTypeSpinner.setOnItemSelectedListener(new AddExpenseTypeSelectedListener(this, periodLayout, repeatLayout));

        // Dispatch what to do with this activity
        Intent intent = getIntent();
        // When an intent exists, a missing "ID" extra gives 0; -1 remains only without an intent.
        int transId = -1;

        if (intent != null) {
            transId = intent.getIntExtra("ID", 0);
            transactionMode = intent.getIntExtra(ScreenNames.operationExtra, 0);
        }

        //Check if in Edit Mode
        if (transactionMode != 0) {

            // Load that transaction (to be updated)
            TransactionLoader loader = new TransactionLoader();
            loader.setContext(context);
            loader.setTransactionId(transId);
            loader.loadTransaction();
            transaction = (Transaction) loader.getPayload();

            // Payment type is locked once a stored transaction is loaded.
            paymentTypeSpinner.setClickable(false);

            // Set transaction date and time
            if (ScreenNames.operationEdit == transactionMode) {
                dateTextView.setText(transaction.getDisplayDate());
                timeTextView.setText(transaction.getTime());
            } else {
                DateUtils.fillCurrentDateTime(transaction, timeTextView, dateTextView);
            }
            // The amount is filled before selectAccount so the converted amount it computes uses
            // the loaded value, and transactionMode is already set so the stored rate is kept
            // where required.
            amountField.setText(String.valueOf(transaction.getAmount()));
            descriptionField.setText(transaction.getDescription());
            selectAccount(transaction.getToAccountId());
            selectCategory(transaction.getCategoryId());

            continuousCheckbox.setVisibility(View.GONE);


            // If transaction has image, show it
            if (ResultStringUtils.isBlank(transaction.getTag())) {
                transactionImageArea.setVisibility(View.GONE);
                addPictureButton.setVisibility(View.VISIBLE);
            } else {
                String path = ImageUtils.getImageDirectory() + transaction.getTag();
                File imgFile = new File(path);
                if (imgFile.exists()) {

                    try {
                        transactionImage = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(imgFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Checked because a failed decode leaves the field null, in which case the
                    // add-picture button stays as it was.
                    if (transactionImage != null) {
                        transactionImageArea.setVisibility(View.VISIBLE);
                        addPictureButton.setVisibility(View.GONE);
                        // Set the transaction image to the image
                        transactionImageView.setImageBitmap(transactionImage);
                    }
                }
            }
        } else { //Not in Edit Mode

            // Preselect the default account, if one is set
            SharedPreferences prefs = getSharedPreferences("options",
                    Context.MODE_PRIVATE);
            // The "defaulteaccount" preference holds the preselected account; 0 means none is set.
            int accountId = prefs.getInt("defaulteaccount",
                    0);
            if (accountId != 0) {
                selectAccount(accountId);
            }

            DateUtils.fillCurrentDateTime(transaction, timeTextView, dateTextView);
        }

        //Set Listeners
        continuousCheckbox.setOnCheckedChangeListener(new AddExpenseContinuousToggleListener(this));
        periodTypeSpinner.setOnItemSelectedListener(new AddExpensePeriodSelectedListener(this));
        AddExpenseTotalWatcher totalWatcher = new AddExpenseTotalWatcher(this);
        AddExpensePriceWatcher priceWatcher = new AddExpensePriceWatcher(this);

        // One watcher instance serves both the amount and the exchange rate, so a change to either
        // one reaches the same handler.
        amountField.addTextChangedListener(totalWatcher);
        // The converted-amount view has its own watcher, separate from the one on the amount and
        // rate fields.
        mainCurrencyAmountTextView.addTextChangedListener(priceWatcher);

        exchangeRateField.addTextChangedListener(totalWatcher);

        accountTextView.setOnClickListener(new AddExpenseAccountClick(this));
        dateTextView.setOnClickListener(new ExpenseDateClickListener(this));
        timeTextView.setOnClickListener(new ExpenseTimePickClickListener(this));
        categoryTextView.setOnClickListener(new AddExpenseCategoryClick(this));
        addPictureButton.setOnClickListener(new AddExpenseActionClick(this));
        removePictureButton.setOnClickListener(new AddExpenseRemoveImageClick(this));
        saveButton.setOnClickListener(new AddExpenseSaveClick(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the copy-from-template action.
        getMenuInflater().inflate(R.menu.menu_add_transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without saving; copy_from_template opens the template picker.
        // True is returned for every item, including unhandled ones.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.copy_from_template:
                showTemplateDialog();
                break;
        }
        return true;
    }
}
