/*
 * Saves the rates typed into the used-currencies card. For each item in fragment.systemCurrencies
 * it finds the rate field tagged with that code, parses it and, when the value is nonzero, stores
 * the code-to-main rate and its rounded-up inverse through ExchangeRateUtils. The toast appears
 * whenever the list exists, even if every field parsed to zero and nothing was saved.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.NamedAmount;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * onClick implementation for systemCurrencyRateSaveButton element
 */
class SystemCurrencyRateSaveListener implements View.OnClickListener {
    final CurrenciesFragment fragment;

    SystemCurrencyRateSaveListener(CurrenciesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != fragment.systemCurrencies) {
            final Iterator iterator = fragment.systemCurrencies.iterator();
            while (iterator.hasNext()) {
                final TypedItem theCurrency = (TypedItem) iterator.next();
                // The tag was set to the currency code in populateCurrencyLists.
                EditText currencyRateText = (EditText) fragment.rootView.findViewWithTag(theCurrency.getTitle());
                BigDecimal newRate = Utils.parseDecimal(String.valueOf(currencyRateText.getText()));
                // Skipping zero also keeps the division below from throwing ArithmeticException.
                if (0 != newRate.compareTo(BigDecimal.ZERO)) {
                    final NamedAmount currencyRate = new NamedAmount(ExchangeRateUtils.rateKey(theCurrency.getTitle(), fragment.mainCurrencyCode), newRate);
                    ExchangeRateUtils.saveRate(fragment.context, currencyRate);
                    // The inverse is rounded up at six decimals; a rate of 0.8 gives 1.25 and a
                    // rate of 3 gives 0.333334.
                    final NamedAmount mainCurrencyRate = new NamedAmount(ExchangeRateUtils.rateKey(fragment.mainCurrencyCode, theCurrency.getTitle()), BigDecimal.ONE.divide(newRate, 6, BigDecimal.ROUND_CEILING));
                    ExchangeRateUtils.saveRate(fragment.context, mainCurrencyRate);
                }
            }
            Toast.makeText(fragment.context, fragment.context.getString(R.string.system_currency_updated), Toast.LENGTH_LONG).show();
        }
    }
}
