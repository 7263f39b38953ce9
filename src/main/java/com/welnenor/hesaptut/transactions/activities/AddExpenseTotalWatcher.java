/*
 * Derives the main-currency amount as exchange rate × amount. It is the other half of
 * AddExpensePriceWatcher's flag pair, so an update made by one watcher is not recomputed back by
 * the other.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

class AddExpenseTotalWatcher implements TextWatcher {

    final AddExpenseActivity expenseActivity;

    AddExpenseTotalWatcher(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!expenseActivity.mainCurrencyAmountEdited) {
            BigDecimal exchange = Utils.parseDecimal(expenseActivity.exchangeRateField.getText().toString());
            BigDecimal total = Utils.parseDecimal(expenseActivity.amountField.getText().toString());
            // Rounded HALF_EVEN to 2 places, so rate 3 × amount 33.34 gives 100.02; a zero product
            // clears the field rather than showing 0.00.
            BigDecimal price = exchange.multiply(total).setScale(2, RoundingMode.HALF_EVEN);
            if (price.compareTo(BigDecimal.ZERO) != 0) {
                expenseActivity.mainCurrencyAmountTextView.setText(String.valueOf(price));
            } else {
                expenseActivity.mainCurrencyAmountTextView.setText("");
            }
        }
        // Cleared here after beforeTextChanged raised it, so the flag is true only during this
        // watcher's own change.
        expenseActivity.amountEdited = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        expenseActivity.amountEdited = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }
}
