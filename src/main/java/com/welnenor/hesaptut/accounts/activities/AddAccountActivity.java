/*
 * Screen for creating an account. It loads the layout and ad banner, colours the status bar on
 * Lollipop and later, and fills a currency spinner locked to the main currency. It hands the name
 * and initial-amount fields to SaveNewAccountListener. That listener reads this activity's account
 * and context fields, so onCreate must set both before Save can work.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.welnenor.hesaptut.common.currency.LabeledValue;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.CurrencyUtils;

public class AddAccountActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance. SaveNewAccountListener copies it into each new
     * account, which gives every account created here type 1 unless it is changed elsewhere.
     */
    static int accountType = 1;
    /**
     * Collects the currency here and the name, type and initial amount in the listener before
     * AddAccountTask saves it.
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
        actionBar.setTitle(getResources().getString(R.string.addacc));
        actionBar.setDisplayHomeAsUpEnabled(true);
        EditText eName = (EditText) findViewById(R.id.AccountName);
        EditText eInitialAmount = (EditText) findViewById(R.id.eInitialAmount);
        Spinner sCurrency = (Spinner) findViewById(R.id.sCurrency);
        Button bSave = (Button) findViewById(R.id.SaveAccount);

        ArrayAdapter<LabeledValue> dataAdapter = new ArrayAdapter<LabeledValue>(this, android.R.layout.simple_spinner_dropdown_item, CurrencyUtils.getCurrencyItems(context));
        sCurrency.setAdapter(dataAdapter);
        // The count check skips selection when no currencies exist, and the account's currency
        // then stays null.
        if (dataAdapter != null && dataAdapter.getCount() > 0) {
            String mainCurrencyTitle = CurrencyUtils.getMainCurrency(this);
            // The loop does not break, so if several items carry the main currency title, the last
            // one is selected.
            for (int i = 0; i < dataAdapter.getCount(); i++) {
                LabeledValue lv = dataAdapter.getItem(i);
                if (((TypedItem) lv.getValue()).getTitle().equals(mainCurrencyTitle)) {
                    sCurrency.setSelection(i);
                    account.setCurrency(((TypedItem) lv.getValue()).getTitle());
                }
            }
        }

        // Disabled after selection, so a new account always takes the main currency picked above.
        sCurrency.setEnabled(false);


        SaveNewAccountListener listener = new SaveNewAccountListener(this, eName, eInitialAmount);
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
        // Returns true for every item, including unhandled ones, so none propagate further.
        return true;
    }


}
