/*
 * Saves the rates typed into the user-defined currencies card, following the same steps as the
 * system-card listener but over fragment.userCurrencies. Each field is found by its code tag and
 * parsed; nonzero values are stored as the code-to-main rate plus the inverse main-to-code rate,
 * rounded up at six decimals. A toast is shown once the loop ends, as long as the list exists.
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
 * onClick implementation for userCurrencyRateSaveButton element
 */
class UserCurrencyRateSaveListener implements View.OnClickListener {
    final CurrenciesFragment fragment;

    UserCurrencyRateSaveListener(CurrenciesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != fragment.userCurrencies) {
            final Iterator iterator = fragment.userCurrencies.iterator();
            while (iterator.hasNext()) {
                final TypedItem theCurrency = (TypedItem) iterator.next();
                // The lookup depends on the code tag set when the row was built.
                EditText currencyRateText = (EditText) fragment.rootView.findViewWithTag(theCurrency.getTitle());
                BigDecimal newRate = Utils.parseDecimal(String.valueOf(currencyRateText.getText()));
                // Fields that parse to zero are skipped, which also guards the division below.
                if (0 != newRate.compareTo(BigDecimal.ZERO)) {
                    final NamedAmount currencyRate = new NamedAmount(ExchangeRateUtils.rateKey(theCurrency.getTitle(), fragment.mainCurrencyCode), newRate);
                    ExchangeRateUtils.saveRate(fragment.context, currencyRate);
                    // For example, a rate of 4 stores 0.25 under the main-to-code key.
                    final NamedAmount mainCurrencyRate = new NamedAmount(ExchangeRateUtils.rateKey(fragment.mainCurrencyCode, theCurrency.getTitle()), BigDecimal.ONE.divide(newRate, 6, BigDecimal.ROUND_CEILING));
                    ExchangeRateUtils.saveRate(fragment.context, mainCurrencyRate);
                }
            }
            Toast.makeText(fragment.context, fragment.context.getString(R.string.user_def_currency_updated), Toast.LENGTH_LONG).show();
        }
    }
}
