/*
 * Fills amountInput with mainCurrencyAmountInput divided by exchangeRateInput after a text change.
 * With IncomeTotalAutoFillWatcher it shares a pair of flags: each watcher raises its own in
 * beforeTextChanged, clears it at the end of afterTextChanged, and skips its fill while the
 * other's is up, so a fill made by one does not start a refill back.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;

class IncomeQuantityAutoFillWatcher implements TextWatcher {

    final AddIncomeActivity incomeActivity;

    IncomeQuantityAutoFillWatcher(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        incomeActivity.mainCurrencyAmountEdited = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(!incomeActivity.amountEdited) {
            BigDecimal quantity = Utils.parseDecimal(
                    incomeActivity.exchangeRateInput.getText().toString());
            BigDecimal total = Utils.parseDecimal(
                    incomeActivity.mainCurrencyAmountInput.getText().toString());

            if (quantity.compareTo(BigDecimal.ZERO) != 0) {
                // The quotient rounds toward positive infinity at two places, e.g. 100 / 3 gives
                // 33.34; a zero rate skips the fill and leaves amountInput as it is.
                BigDecimal price = total.divide(quantity, 2, BigDecimal.ROUND_CEILING);
                if (price.compareTo(BigDecimal.ZERO) != 0) {
                    incomeActivity.amountInput.setText(price.toString());
                } else {
                    incomeActivity.amountInput.setText("0");
                }
            }
        }
        incomeActivity.mainCurrencyAmountEdited = false;
    }
}
