/*
 * Lets the user enter a transfer between two accounts, either as a new record or starting from a
 * stored transaction whose ID and mode come in the launching intent. onCreate binds the views,
 * fills them from the loaded transaction when the mode is not zero, and attaches small listener
 * classes built with this activity for clicks, text changes and pickers. Account choices come back
 * through onActivityResult into setIncomeAccount and setExpenseAccount, which keep the exchange
 * rate and the converted amounts in step whenever the two accounts use different currencies. A
 * picture goes from camera or gallery through CropImageActivity before it is decoded into a bitmap
 * and shown. The options menu can open a template list built from stored transactions.
 */
package com.welnenor.hesaptut.transactions.activities;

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
 * This class provides user to add a new transfer operation
 */
public class AddTransferActivity extends android.support.v7.app.AppCompatActivity {
    // Request Codes
    public static int REQUEST_INCOME_ACCOUNT = 10;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart only by
     * these values, so each must stay distinct from the others.
     */
    public static int REQUEST_EXPENSE_ACCOUNT = 20;
    /**
     * A result code rather than a request code: it is the resultCode from the account picker that
     * makes onActivityResult clear one side of the transfer.
     */
    public static int RESULT_CLEARED = 99;
    public static int REQUEST_CAMERA = 30;
    public static int REQUEST_GALLERY = 40;
    public static int REQUEST_CROP = 50;

    // Layout Elements
    TextView incomeAccountText;
    /**
     * The views are null until onCreate has called setContentView and the findViewById calls, so
     * nothing may touch them earlier.
     */
    TextView expenseAccountText;
    TextView dateText;
    TextView timeText;
    TextView currencyLabel;
    TextView transferAmountLabel;
    TextView addPictureText;
    TextView mainCurrencyLabel;
    EditText amountInput;
    EditText descriptionInput;
    EditText periodDurationInput;
    EditText exchangeRateInput;
    EditText transferAmountInput;
    EditText mainCurrencyAmountInput;
    Spinner periodTypeSpinner;
    CheckBox continuousCheckbox;
    ImageView removePictureView;
    ImageView transactionImageView;
    ImageView changeRatioImage;
    Button saveButton;
    RadioGroup templateRadioGroup;
    /**
     * Created in onCreate; its temporary photo file is deleted when a capture is cancelled and
     * after every crop result.
     */
    CameraIntentHelper tempImageManager;
    LinearLayout transactionImageArea;
    /**
     * Shown only while both accounts are chosen and their currencies differ; it holds the
     * exchange-rate switch and the converted amount.
     */
    LinearLayout mainCurrencyAmountArea;
    /**
     * Shown only when neither account uses the main currency, for the amount converted into the
     * main currency.
     */
    LinearLayout mainCurrencyInputArea;
    // Context
    Context context;

    // Date Item
    Calendar calendar = Calendar.getInstance();

    // Other variables
    Bitmap transactionImage = null;
    /**
     * Path string returned by the crop screen under the "transactionImageUri" extra.
     */
    String imageUri = null;
    /**
     * Read once in onCreate, before the first label that shows it.
     */
    String mainCurrency;
    /**
     * The from side of the transfer, matching the transaction's fromAccountId; null until an
     * account is loaded.
     */
    Account incomeAccount = null;
    /**
     * The to side of the transfer, matching the transaction's toAccountId; null until an account
     * is loaded.
     */
    Account expenseAccount = null;
    /**
     * Taken from the intent; 0 is the new-transfer path. The account setters fetch a live rate for
     * modes 0 and 2 and reuse the transaction's stored rate for any other mode.
     */
    int transactionMode;
    Boolean imageRemoved = false;
    boolean isTransferAmountSet = false;
    boolean isAmountSet = false;
    /**
     * When true, the rate is fetched from the income currency to the expense currency instead of
     * the reverse, and the currency labels swap to match.
     */
    boolean isReversed = false;// For inverse the exchange ratio

    // Transaction
    Transaction transaction = new Transaction();

    // Date and Time picker interfaces
    DatePickerDialog.OnDateSetListener dateSetListener = new TransferDateSetListener(this);

    TimePickerDialog.OnTimeSetListener timeSetListener = new TransferTimeSetListener(this);

    /**
     * Method that is used to show the template list
     */
    private void showTemplateDialog() {
        Dialog dialog = new Dialog(context, R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_selection_template);
        dialog.setTitle(context.getString(R.string.select_template));
        TextView btnOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView txtDialogHeader = (TextView) dialog.findViewById(R.id.header);
        txtDialogHeader.setText(context.getString(R.string.select_template));
        LinearLayout selectionArea = (LinearLayout) dialog.findViewById(R.id.selectionArea);

        // Templates come from TransactionListLoader with the Transaction.TRANSFER_DEBT type
        // filter; the payload is read right after loadTransactions returns.
        TransactionListLoader transactionListTask = new TransactionListLoader();
        transactionListTask.setContext(context);
        transactionListTask.setTypeFilter(Transaction.TRANSFER_DEBT);
        transactionListTask.loadTransactions();
        ArrayList<Transaction> transactions = (ArrayList<Transaction>) transactionListTask.getPayload();

        // Each button's view id is its transaction's id and its label is the note, so the checked
        // button id names the chosen template. Checking the first button means OK always has a
        // selection when the list is not empty.
        if (transactions != null && transactions.size() > 0) {
            templateRadioGroup = new RadioGroup(context);
            for (Transaction transaction : transactions) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setId(transaction.getId());
                radioButton.setText(transaction.getNote());
                templateRadioGroup.addView(radioButton);
            }
            // templateRadioGroup is assigned only on this path, when at least one template exists.
            selectionArea.addView(templateRadioGroup);
            RadioButton radioButton = (RadioButton) templateRadioGroup.getChildAt(0);
            radioButton.setChecked(true);
        } else {
            // With no templates, the empty message replaces the list and Cancel is hidden, leaving
            // OK as the only button.
            TextView emptyText = (TextView) dialog.findViewById(R.id.emptyTxt);
            emptyText.setText(context.getString(R.string.no_transaction_template));
            emptyText.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
        }
        // Both listeners get the dialog so they can close it.
        btnOK.setOnClickListener(new TransferTemplateApplyListener(this, dialog));
        btnCancel.setOnClickListener(new TransferTemplateCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Method that is used to show the dialog for image source selection
     */
    final void showImageSourceDialog() {
        // Each of the three buttons gets this dialog, so whichever is pressed can dismiss it.
        final Dialog dialog = new Dialog(context, R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_image_source_selection);
        dialog.findViewById(R.id.dialogCancel).setOnClickListener(new TransferImageDialogCloseListener(this, dialog));

        dialog.findViewById(R.id.fromCamera).setOnClickListener(new TransferCameraClickListener(this, dialog));

        dialog.findViewById(R.id.fromGallery).setOnClickListener(new TransferImagePickClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Method that is used to set the income account
     * @param IncomeAccId income account id
     */
    public void setIncomeAccount(int IncomeAccId) {
        // The id is written to the transaction's from side first. The account is then loaded and
        // its name shown before any currency comparison.
        transaction.setFromAccountId(IncomeAccId);
        LoadAccountTask task = new LoadAccountTask();
        task.setContext(context);
        task.setAccountId(IncomeAccId);
        task.load();
        //getting account
        incomeAccount = (Account) task.getPayload();
        incomeAccountText.setText(incomeAccount.getName());
        // When the account is changed as others
        if (expenseAccount != null && !incomeAccount.getCurrency().equals(expenseAccount.getCurrency())) {
            // Reached only when the to side is already loaded and its currency differs from this
            // account's.
            BigDecimal exchangeRate = BigDecimal.ZERO;
            // Modes 0 and 2 take a live rate from ExchangeRateUtils: expense currency to income
            // currency normally, or income currency to expense currency when isReversed. Any other
            // mode keeps the rate already stored on the transaction.
            if (transactionMode == 0 || transactionMode == 2) {
                if (!expenseAccount.getCurrency().equals(mainCurrency) && !incomeAccount.getCurrency().equals(mainCurrency))
                    exchangeRate = ExchangeRateUtils.getRate(context, incomeAccount.getCurrency(), mainCurrency).divide(ExchangeRateUtils.getRate(context, expenseAccount.getCurrency(), mainCurrency), 5, RoundingMode.HALF_EVEN);
                if (isReversed) {
                    exchangeRate = ExchangeRateUtils.getRate(context, incomeAccount.getCurrency(), expenseAccount.getCurrency());
                } else exchangeRate = ExchangeRateUtils.getRate(context, expenseAccount.getCurrency(), incomeAccount.getCurrency());
            } else {
                exchangeRate = transaction.getExchangeRate();
            }
            // The rate field is editable only while the currencies differ; the same-currency
            // branch below locks it at 1.
            exchangeRateInput.setText(String.valueOf(exchangeRate));
            exchangeRateInput.setEnabled(true);
            // When the income account is reversed
            if (isReversed) {
                // The converted amount is labelled with the currency it is given in: the expense
                // currency when reversed, otherwise the income currency.
                transferAmountLabel.setText(context.getString(R.string.otherCurrencyTxt) + " (" + expenseAccount.getCurrency() + ")");
            } else {
                transferAmountLabel.setText(context.getString(R.string.otherCurrencyTxt) + " (" + incomeAccount.getCurrency() + ")");
            }
            mainCurrencyAmountArea.setVisibility(View.VISIBLE);
            changeRatioImage.setVisibility(View.VISIBLE);
            // Converted amount = typed amount × rate, rounded half-even to 2 places. For example,
            // 100 × 0.12345 = 12.345 becomes 12.34.
            BigDecimal amount = Utils.parseDecimal(amountInput.getText().toString()).multiply(exchangeRate).setScale(2, RoundingMode.HALF_EVEN);
            transferAmountInput.setText(String.valueOf(amount));
            // The main-currency value converts the typed amount from the expense currency through
            // ExchangeRateUtils.convert, rounded half-even to 2 places. It is cleared when either
            // account already uses the main currency.
            if (!expenseAccount.getCurrency().equals(mainCurrency) && !incomeAccount.getCurrency().equals(mainCurrency)) {
                mainCurrencyInputArea.setVisibility(View.VISIBLE);
                amount = ExchangeRateUtils.convert(context, expenseAccount.getCurrency(), mainCurrency, Utils.parseDecimal(amountInput.getText().toString())).setScale(2, RoundingMode.HALF_EVEN);
                mainCurrencyAmountInput.setText(String.valueOf(amount));
                mainCurrencyLabel.setText(mainCurrency + " Value");
            } else {
                mainCurrencyInputArea.setVisibility(View.GONE);
                mainCurrencyAmountInput.setText("");
            }
        } else if (expenseAccount != null) {
            // With equal currencies the rate is fixed at 1 and locked, and the conversion rows are
            // hidden and cleared. If the to side is not loaded yet, neither branch runs and only
            // the name changes.
            exchangeRateInput.setText("1");
            exchangeRateInput.setEnabled(false);
            mainCurrencyAmountArea.setVisibility(View.GONE);
            changeRatioImage.setVisibility(View.GONE);
            mainCurrencyInputArea.setVisibility(View.GONE);
            mainCurrencyAmountInput.setText("");
        }
    }

    /**
     * Method that is used to set the expense account
     * @param expenseAccId expense account id
     */
    public void setExpenseAccount(int expenseAccId) {
        // Same steps as setIncomeAccount, but for the to side. The amount's currency label shows
        // the expense currency, or the income currency when reversed with differing currencies.
        transaction.setToAccountId(expenseAccId);
        LoadAccountTask task = new LoadAccountTask();
        task.setContext(context);
        task.setAccountId(expenseAccId);
        task.load();
        expenseAccount = (Account) task.getPayload();
        expenseAccountText.setText(expenseAccount.getName());
        currencyLabel.setText(expenseAccount.getCurrency());
        // When the expense account is changed as others
        if (incomeAccount != null && !incomeAccount.getCurrency().equals(expenseAccount.getCurrency())) {
            if (isReversed)
                currencyLabel.setText(incomeAccount.getCurrency());
            BigDecimal exchangeRate = BigDecimal.ZERO;
            // The rate is chosen as in setIncomeAccount: a live rate in modes 0 and 2, with the
            // direction set by isReversed, otherwise the transaction's stored rate.
            if (transactionMode == 0 || transactionMode == 2) {
                if (isReversed) {
                    exchangeRate = ExchangeRateUtils.getRate(context, incomeAccount.getCurrency(), expenseAccount.getCurrency());
                } else exchangeRate = ExchangeRateUtils.getRate(context, expenseAccount.getCurrency(), incomeAccount.getCurrency());
            } else {
                exchangeRate = transaction.getExchangeRate();
            }
            exchangeRateInput.setText(String.valueOf(exchangeRate));
            exchangeRateInput.setEnabled(true);
            mainCurrencyAmountArea.setVisibility(View.VISIBLE);
            changeRatioImage.setVisibility(View.VISIBLE);
            // When the income account is reversed
            if (isReversed) {
                transferAmountLabel.setText(context.getString(R.string.otherCurrencyTxt) + " (" + expenseAccount.getCurrency() + ")");
            } else {
                transferAmountLabel.setText(context.getString(R.string.otherCurrencyTxt) + " (" + incomeAccount.getCurrency() + ")");
            }
            // The product is computed the same way as in setIncomeAccount.
            BigDecimal amount = Utils.parseDecimal(amountInput.getText().toString()).multiply(exchangeRate);
            // This rounds toward positive infinity rather than half-even: 100 × 0.12345 = 12.345
            // gives 12.35 here but 12.34 in setIncomeAccount.
            amount = amount.setScale(2, BigDecimal.ROUND_CEILING);
            transferAmountInput.setText(String.valueOf(amount));
            // The main-currency row shows only when neither account uses the main currency, and is
            // computed from the expense currency as in setIncomeAccount.
            if (!expenseAccount.getCurrency().equals(mainCurrency) && !incomeAccount.getCurrency().equals(mainCurrency)) {
                mainCurrencyInputArea.setVisibility(View.VISIBLE);
                amount = ExchangeRateUtils.convert(context, expenseAccount.getCurrency(), mainCurrency, Utils.parseDecimal(amountInput.getText().toString())).setScale(2, RoundingMode.HALF_EVEN);
                mainCurrencyAmountInput.setText(String.valueOf(amount));
                mainCurrencyLabel.setText(mainCurrency + " Value");
            } else {
                mainCurrencyInputArea.setVisibility(View.GONE);
                mainCurrencyAmountInput.setText("");
            }
        } else if (incomeAccount != null) {
            // With equal currencies, or when the income account is loaded and the currencies
            // match, the rate is locked at 1 and the conversion rows are hidden.
            exchangeRateInput.setText("1");
            exchangeRateInput.setEnabled(false);
            mainCurrencyAmountArea.setVisibility(View.GONE);
            changeRatioImage.setVisibility(View.GONE);
            mainCurrencyInputArea.setVisibility(View.GONE);
            mainCurrencyAmountInput.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //---------------------------- For income account results --------------------------------//

        if (requestCode == REQUEST_INCOME_ACCOUNT) {
            // sets the selected income account
            if (resultCode == Activity.RESULT_OK) {
                // The picker sends the chosen id as "selectedAccountId"; getIntExtra gives 0 if
                // the extra is absent.
                int selectedAccountId = data.getIntExtra("selectedAccountId", 0);
                setIncomeAccount(selectedAccountId);
            }
            //---------------------------- Clear the income account ----------------------------//
            else if (resultCode == RESULT_CLEARED) {
                // If both sides hold the same account id, clearing the income side clears the
                // expense side too. An id of 0 marks an empty side.
                if (transaction.getFromAccountId() == transaction.getToAccountId()) {
                    transaction.setToAccountId(0);
                    expenseAccountText.setText("");
                }
                transaction.setFromAccountId(0);
                incomeAccountText.setText("");
            }
        }

        //--------------------------- For expense account results --------------------------------//

        else if (requestCode == REQUEST_EXPENSE_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                int selectedAccountId = data.getIntExtra("selectedAccountId", 0);
                setExpenseAccount(selectedAccountId);
            }
            //---------------------------- Clear the expense account ---------------------------//

            else if (resultCode == RESULT_CLEARED) {
                // Same rule in the other direction: clearing the expense side also clears a
                // matching income side.
                if (transaction.getFromAccountId() == transaction.getToAccountId()) {
                    transaction.setFromAccountId(0);
                    incomeAccountText.setText("");
                }
                transaction.setToAccountId(0);
                expenseAccountText.setText("");
            }
        }

        //---------------------------- For camera results ----------------------------------------//

        else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful capture goes to the crop screen marked "fromCamera"; any other
                // result deletes the temporary photo file.
                Intent cameraIntent = new Intent(AddTransferActivity.this, CropImageActivity.class);
                cameraIntent.putExtra("whereFrom", "fromCamera");
                startActivityForResult(cameraIntent, REQUEST_CROP);
            } else {
                tempImageManager.deletePhotoFile();
            }
        }

        //---------------------------- For cropping picture --------------------------------------//

        else if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {

                // The picked content URI is passed to the crop screen as a string; a cancelled
                // pick does nothing.
                Intent cropImageIntent = new Intent(AddTransferActivity.this, CropImageActivity.class);
                cropImageIntent.putExtra("selectedUri", String.valueOf(data.getData()));
                cropImageIntent.putExtra("whereFrom", "fromGallery");
                startActivityForResult(cropImageIntent, REQUEST_CROP);
            }
        }

        //------------------------------ Setting Bitmap and saved file ----------------------------//

        else if (requestCode == REQUEST_CROP) {
            // The temporary camera file is deleted on every crop result, whether or not the crop
            // succeeded. After that, the cropped file's path is read from "transactionImageUri".
            tempImageManager.deletePhotoFile();
            if (resultCode == Activity.RESULT_OK) {
                try {
                    imageUri = data.getStringExtra("transactionImageUri");
                    // The bitmap is decoded from the file path through the content resolver; an
                    // IOException is only printed.
                    transactionImage = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(data.getStringExtra("transactionImageUri"))));
                } catch (IOException e) {
                    e.printStackTrace();

                }
                transactionImageArea.setVisibility(View.VISIBLE);
                transactionImageView.setImageBitmap(transactionImage);
                addPictureText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById below.
        setContentView(R.layout.activity_add_transfer);
        //getting context
        context = this;
        //getting main currency
        mainCurrency = CurrencyUtils.getMainCurrency(context);
        // Camera settings
        tempImageManager = new CameraIntentHelper(context);
        // Getting AdMob
        AdView ad = (AdView) findViewById(R.id.adView);
        // A default AdRequest is built for the banner.
        ad.loadAd(new AdRequest.Builder().build());

        // setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Lock Screen Operations
        Boolean fromWidget = false; // From Widget
        // A launch from the widget opens LockScreenActivity when the saved "pass" preference in
        // "options" is not empty. The lock screen is told it came from AddTransferActivity, and
        // this screen is finished.
        if (getIntent().hasExtra("widget"))
            fromWidget = getIntent().getExtras().getBoolean("widget");
        if (fromWidget) {
            SharedPreferences preferences = getSharedPreferences("options", Context.MODE_PRIVATE);
            String pass = preferences.getString("pass", "");
            if (!pass.equals("")) {
                Intent screenLockIntent = new Intent(this, LockScreenActivity.class);
                screenLockIntent.putExtra("wherefrom", "AddTransferActivity");
                startActivity(screenLockIntent);
                finish();
            }
        }

        // The kind is set on the fresh transaction. The loading branch below replaces the whole
        // object, so there the kind comes from the loaded record.
        transaction.setKind(Transaction.TRANSFER);
        // Toolbar and Action Bar Settings
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Title and up arrow; the up arrow is handled in onOptionsItemSelected.
        actionBar.setTitle(getResources().getString(R.string.addtransfer));
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Getting the elements of the layout
        incomeAccountText = (TextView) findViewById(R.id.transaction_income_account);
        expenseAccountText = (TextView) findViewById(R.id.transaction_expense_account);
        dateText = (TextView) findViewById(R.id.transaction_date);
        timeText = (TextView) findViewById(R.id.transaction_time);
        amountInput = (EditText) findViewById(R.id.transaction_amount);
        descriptionInput = (EditText) findViewById(R.id.transaction_description);
        continuousCheckbox = (CheckBox) findViewById(R.id.continiousCheckbox);
        periodDurationInput = (EditText) findViewById(R.id.periodDuration);
        periodTypeSpinner = (Spinner) findViewById(R.id.periodTypeSpinner);
        addPictureText = (TextView) findViewById(R.id.addPicture);
        removePictureView = (ImageView) findViewById(R.id.removePicture);
        transactionImageView = (ImageView) findViewById(R.id.transactionImageView);
        transactionImageArea = (LinearLayout) findViewById(R.id.transactionImageArea);
        exchangeRateInput = (EditText) findViewById(R.id.eExchangeRate);
        mainCurrencyAmountArea = (LinearLayout) findViewById(R.id.mainCurrencyAmountArea);
        transferAmountInput = (EditText) findViewById(R.id.eTransferAmount);
        currencyLabel = (TextView) findViewById(R.id.amountText);
        transferAmountLabel = (TextView) findViewById(R.id.transferAmountTxt);
        changeRatioImage = (ImageView) findViewById(R.id.changeRatio);
        mainCurrencyInputArea = (LinearLayout) findViewById(R.id.mainCurrencyInputArea);
        mainCurrencyLabel = (TextView) findViewById(R.id.mainCurrencyLabelTxt);
        mainCurrencyAmountInput = (EditText) findViewById(R.id.eMainCurrencyAmount);
        saveButton = (Button) findViewById(R.id.SaveTransfer);

        // Setting Fonts
        Typeface tf = Typeface.createFromAsset(getAssets(), "century.ttf");
        // Views read from the layout above get the font from the century.ttf asset.
        incomeAccountText.setTypeface(tf);
        expenseAccountText.setTypeface(tf);
        dateText.setTypeface(tf);
        timeText.setTypeface(tf);
        amountInput.setTypeface(tf);
        descriptionInput.setTypeface(tf);
        periodDurationInput.setTypeface(tf);
        exchangeRateInput.setTypeface(tf);
        // The amount's currency label starts at the main currency until setExpenseAccount replaces
        // it.
        currencyLabel.setText(mainCurrency);

        // Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_custom, FinanceQueries.getIncomePeriodOptions(context));
        periodTypeSpinner.setAdapter(adapter);
        // Index 2 preselects the third period option.
        periodTypeSpinner.setSelection(2);
        // adding the date and time
        Intent oldIntent = getIntent();
        // Missing extras give ID 0 and mode 0, which takes the new-transfer branch.
        int transactionId = oldIntent.getIntExtra("ID", 0);
        transactionMode = oldIntent.getIntExtra(ScreenNames.operationExtra, 0);
        switch (transactionMode) {
            // Not editing
            case 0: {
                // A new transfer starts at the current date and time, written to both the
                // transaction and the two views.
                DateUtils.fillCurrentDateTime(transaction, timeText, dateText);
                break;
            }
            // to Edit Mode
            default: {
                // The stored transaction is loaded by its id and replaces the fresh one, together
                // with its accounts, amount, rate and tag.
                TransactionLoader task = new TransactionLoader();
                task.setTransactionId(transactionId);
                task.setContext(context);
                task.loadTransaction();
                transaction = (Transaction) task.getPayload();
                // Only operationEdit keeps the stored date and time, with displayDate holding the date text and
                // time holding the time text. Other modes reset both to now.
                if (ScreenNames.operationEdit == transactionMode) {
                    dateText.setText(transaction.getDisplayDate());
                    timeText.setText(transaction.getTime());
                } else {
                    DateUtils.fillCurrentDateTime(transaction, timeText, dateText);
                }
                // The amount is filled before the account setters run, because they convert
                // whatever is in amountInput.
                amountInput.setText(String.valueOf(transaction.getAmount()));
                descriptionInput.setText(transaction.getDescription());
                // The order matters. setExpenseAccount runs while incomeAccount is still null, so
                // it only fills the name and currency label. setIncomeAccount then sees both
                // accounts and computes the rate and the converted amounts.
                setExpenseAccount(transaction.getToAccountId());
                setIncomeAccount(transaction.getFromAccountId());
                // The recurring option is hidden for a loaded transaction.
                continuousCheckbox.setVisibility(View.GONE);
                // when there is no file
                if (ResultStringUtils.isBlank(transaction.getTag())) {
                    transactionImageArea.setVisibility(View.GONE);
                    addPictureText.setVisibility(View.VISIBLE);
                }
                else {
                    String imgPath = ImageUtils.getImageDirectory() + transaction.getTag();
                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        try {
                            transactionImage = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(imgFile));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (transactionImage != null) {
                            transactionImageArea.setVisibility(View.VISIBLE);
                            addPictureText.setVisibility(View.GONE);
                            transactionImageView.setImageBitmap(transactionImage);
                        }
                    }
                }
            }
        }

        // When the check box changes
        continuousCheckbox.setOnCheckedChangeListener(new AddTransferContinuousListener(this));

        // When the spinner changes
        periodTypeSpinner.setOnItemSelectedListener(new AddTransferPeriodListener(this));

        // Watcher for amount and it's exchange rate
        AddTransferTotalWatcher amountWatcher = new AddTransferTotalWatcher(this);
        // Watcher for transfer amount
        AddTransferPriceWatcher transferAmountWatcher = new AddTransferPriceWatcher(this);
        // The watchers are attached after the fields are filled, so the setText calls above do not
        // trigger them. Amount and rate share one watcher; the converted transfer amount has its
        // own.
        amountInput.addTextChangedListener(amountWatcher);
        exchangeRateInput.addTextChangedListener(amountWatcher);
        transferAmountInput.addTextChangedListener(transferAmountWatcher);
        // if income account is pressed created an intent to select an account
        incomeAccountText.setOnClickListener(new AddTransferFromAccountClick(this));
        // if expense account is pressed, created an intent to select an account
        expenseAccountText.setOnClickListener(new AddTransferToAccountClick(this));
        // Add Date event
        dateText.setOnClickListener(new AddTransferDateClick(this));
        // Add Time event
        timeText.setOnClickListener(new TransferTimePickClickListener(this));
        // Event for run the camera
        addPictureText.setOnClickListener(new TransferRunClickListener(this));
        // Event for remove the image
        removePictureView.setOnClickListener(new TransferClearImageClickListener(this));
        // Event for reverse or turn back
        changeRatioImage.setOnClickListener(new TransferSwapClickListener(this));
        // Saving the transaction
        saveButton.setOnClickListener(new TransferSaveClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu carries the copy-from-template item handled below.
        getMenuInflater().inflate(R.menu.menu_add_transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the Action Bar Selection
        switch (item.getItemId()) {
            // The up arrow closes the screen and the template item opens the template dialog. The
            // method returns true for every item, including ones it does not handle.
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
