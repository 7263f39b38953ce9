/*
 * Handles Save in the add-currency dialog: it builds a currency item from the three fields, hands
 * it with the parsed rate to SaveCurrency, and shows the resulting message. Only when the save
 * returns accountCode1600 does it store the rate in both directions against the fragment's main
 * currency, reload the fragment's lists and close the dialog; on any other code the dialog stays
 * open so the input can be corrected.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.NamedAmount;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.currencies.actions.SaveCurrency;

import java.math.BigDecimal;

/**
 * onClick implementation of the Save button in dialog_add_currency.xml
 */
class AddCurrencySaveListener implements View.OnClickListener {
    final CurrenciesFragment fragment;
    final EditText nameField, codeField, rateField;
    final Dialog dialog;

    AddCurrencySaveListener(CurrenciesFragment fragment, EditText codeField, EditText nameField, EditText rateField, Dialog dialog) {
        this.fragment = fragment;
        this.nameField = nameField;
        this.codeField = codeField;
        this.rateField = rateField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TypedItem theCurrency = new TypedItem();
        // The code is upper-cased, so "usd" and "USD" are stored as the same code and
        // SaveCurrency's existence check matches them.
        theCurrency.setTitle(String.valueOf(codeField.getText()).toUpperCase());
        theCurrency.setSubtitle(String.valueOf(nameField.getText()));

        // A zero rate is not set, so it stays noValue and SaveCurrency rejects it like other invalid input.
        BigDecimal newRate = Utils.parseDecimal(rateField.getText().toString());
        final SaveCurrency saveCurrency = new SaveCurrency();
        saveCurrency.setContext(fragment.context);
        saveCurrency.setCurrency(theCurrency);
        if (0 != newRate.compareTo(BigDecimal.ZERO)) saveCurrency.setRate(newRate);
        saveCurrency.saveToDatabase();
        Utils.showToast(saveCurrency.getMessage(), fragment.context);

        // Reaching accountCode1600 means validation accepted a rate, which only happens when
        // setRate ran, so newRate is nonzero and the division below cannot fail.
        if (saveCurrency.getMessage().equals(AccountCodes.accountCode1600)) {
            // save it to the rate list
            final NamedAmount currencyRate = new NamedAmount(ExchangeRateUtils.rateKey(theCurrency.getTitle(), fragment.mainCurrencyCode), newRate);
            // The reverse rate is 1 / newRate rounded up at six decimals; for example a rate of 3
            // gives 0.333334.
            final NamedAmount mainCurrencyRate = new NamedAmount(ExchangeRateUtils.rateKey(fragment.mainCurrencyCode, theCurrency.getTitle()), BigDecimal.ONE.divide(newRate, 6, BigDecimal.ROUND_CEILING));
            // Both keys are written: code to main currency and main currency to code.
            ExchangeRateUtils.saveRate(fragment.context, currencyRate);
            ExchangeRateUtils.saveRate(fragment.context, mainCurrencyRate);
            fragment.reload();
            dialog.dismiss();
        }
    }
}
