/*
 * Lets the user pick a main currency. onCreate fills a spinner with CurrencyUtils' currency items,
 * preselects the item matching the device locale's currency, and hands the spinner to
 * CurrencySaveListener. When that listener saves, it calls updateCurrencyCodes, which rewrites the
 * currency code on all rows of Transactions and Accounts.
 */
package com.welnenor.hesaptut.settings.activities;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.currency.LabeledValue;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.CurrencyUtils;

import java.util.Currency;
import java.util.Locale;

public class SelectMainCurrencyActivity extends Activity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_main_currency);

        // CurrencySaveListener and updateCurrencyCodes both read context, so it is set before the
        // listener is attached.
        context = this;

        Spinner spinner = (Spinner) findViewById(R.id.sMainCurrency);
        TextView saveButton = (TextView) findViewById(R.id.bSetMainCurrency);

        ArrayAdapter<LabeledValue> adapter = new ArrayAdapter<LabeledValue>(this,
                android.R.layout.simple_spinner_dropdown_item,
                CurrencyUtils.getCurrencyItems(context));

        spinner.setAdapter(adapter);

        // Stays null when the locale has no currency; since no title equals null, the loop below
        // then selects nothing.
        String userLocaleCurrency = null;
        try {
            userLocaleCurrency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (RuntimeException e) {
            // A locale with no country or no currency preselects nothing.
        }

        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // The first matching title wins: in a locale whose currency code is EUR, the first
                // item titled EUR becomes the selection.
                if (((TypedItem) adapter.getItem(i).getValue()).getTitle().equals(userLocaleCurrency)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }

        saveButton.setOnClickListener(new CurrencySaveListener(this, spinner));
    }

    final void updateCurrencyCodes(String currencyCode) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Neither statement has a WHERE clause, so every row takes the new code.
        String sqlForTransaction = "UPDATE Transactions Set currencyCode=?";
        String sqlForAccounts = "UPDATE Accounts Set currencyCode=?";

        db.execSQL(sqlForTransaction, new Object[]{currencyCode});
        db.execSQL(sqlForAccounts, new Object[]{currencyCode});

        if (dbHelper != null)
            dbHelper.close();
        if (db != null)
            db.close();
    }
}
