/*
 * Edit screen that reuses the add-account layout. It reads the "selectedAccountId" extra, loads
 * that account and fills the name and initial-amount fields. The currency spinner is shown but
 * locked. The loaded account is kept only when the load message equals accountCode0000; otherwise
 * the blank Account fills the fields. UpdateAccountSaveListener later writes the edits into this
 * account field and saves it by its id.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.LabeledValue;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

public class UpdateAccountActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * A blank Account, so the screen still fills when loading fails; its initial amount then shows
     * 0.00.
     */
    Account account = new Account();
    Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        context = this;
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.editaccount));
        actionBar.setDisplayHomeAsUpEnabled(true);
        EditText eName = (EditText) findViewById(R.id.AccountName);
        EditText eInitialAmount = (EditText) findViewById(R.id.eInitialAmount);
        Spinner sCurrency = (Spinner) findViewById(R.id.sCurrency);
        Button bSave = (Button) findViewById(R.id.SaveAccount);
        // Defaults to 0 when the extra is missing.
        int selectedAccountId = getIntent().getIntExtra("selectedAccountId", 0);

        LoadAccountTask loadTask = new LoadAccountTask();
        loadTask.setAccountId(selectedAccountId);
        loadTask.setContext(context);
        loadTask.load();
        if (AccountCodes.accountCode0000.equals(loadTask.getMessage())) {
            account = (Account) loadTask.getPayload();
        }

        eName.setText(account.getName());
        // getInitialAmount returns scale 2, so an amount of 5 is shown as "5.00".
        eInitialAmount.setText(String.valueOf(account.getInitialAmount()));

        ArrayAdapter<LabeledValue> dataAdapter = new ArrayAdapter<LabeledValue>(this, android.R.layout.simple_spinner_dropdown_item, CurrencyUtils.getCurrencyItems(context));
        sCurrency.setAdapter(dataAdapter);
        // A blank currency is replaced by the main currency so the spinner loop below can match an
        // item.
        if (ResultStringUtils.isBlank(account.getCurrency())) {
            account.setCurrency(CurrencyUtils.getMainCurrency(context));
        }

        // No break, so the last matching title wins. With no match, the spinner keeps its first
        // item.
        for (int i = 0; i < dataAdapter.getCount(); i++) {
            LabeledValue lv = dataAdapter.getItem(i);
            if (((TypedItem) lv.getValue()).getTitle().equals(account.getCurrency())) {
                sCurrency.setSelection(i);
            }
        }
        sCurrency.setEnabled(false);

        UpdateAccountSaveListener listener = new UpdateAccountSaveListener(this, eName, eInitialAmount);
        bSave.setOnClickListener(listener);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
