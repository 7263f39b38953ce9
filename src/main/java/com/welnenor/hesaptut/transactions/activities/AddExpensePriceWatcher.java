/*
 * Derives the account-currency amount from the main-currency amount and the exchange rate. It is
 * paired with AddExpenseTotalWatcher through two shared flags, so their writes do not bounce back.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;

class AddExpensePriceWatcher implements TextWatcher {

    final AddExpenseActivity expenseActivity;

    AddExpensePriceWatcher(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped while amountEdited is true, that is while AddExpenseTotalWatcher is inside its
        // own change.
        if (!expenseActivity.amountEdited) {
            BigDecimal exchange = Utils.parseDecimal(expenseActivity.exchangeRateField.getText().toString());
            BigDecimal price = Utils.parseDecimal(expenseActivity.mainCurrencyAmountTextView
                    .getText().toString());
            if (exchange.compareTo(BigDecimal.ZERO) != 0) {
                // Rounding mode 2 is ROUND_CEILING at scale 2, so 100 / 3 gives 33.34; a zero rate
                // leaves amountField as it is, and a zero result empties it.
                BigDecimal total = price.divide(exchange, 2, 2);
                if (total.compareTo(BigDecimal.ZERO) != 0) {
                    expenseActivity.amountField.setText(total.toString());
                } else {
                    expenseActivity.amountField.setText("");
                }
            }
        }
        expenseActivity.mainCurrencyAmountEdited = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        expenseActivity.mainCurrencyAmountEdited = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }
}
