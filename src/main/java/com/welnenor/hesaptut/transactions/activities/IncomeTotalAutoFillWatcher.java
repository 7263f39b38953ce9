/*
 * Fills mainCurrencyAmountInput with exchangeRateInput times amountInput after a change, the
 * reverse of IncomeQuantityAutoFillWatcher. Its amountEdited flag is up from beforeTextChanged
 * until the end of afterTextChanged, and its fill is skipped while mainCurrencyAmountEdited is up.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

class IncomeTotalAutoFillWatcher implements TextWatcher {

    final AddIncomeActivity incomeActivity;

    IncomeTotalAutoFillWatcher(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        incomeActivity.amountEdited = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(!incomeActivity.mainCurrencyAmountEdited) {
            BigDecimal quantity = Utils.parseDecimal(
                    incomeActivity.exchangeRateInput.getText().toString());
            BigDecimal price = Utils.parseDecimal(
                    incomeActivity.amountInput.getText().toString());
            // The product is rounded half-even to two places, e.g. 2.5 × 3.333 = 8.3325 gives
            // 8.33; a zero result clears the field instead of showing 0.00.
            BigDecimal total = quantity.multiply(price).setScale(2, RoundingMode.HALF_EVEN);
            if(total.compareTo(BigDecimal.ZERO) != 0) {
                incomeActivity.mainCurrencyAmountInput.setText(String.valueOf(total));
            } else {
                incomeActivity.mainCurrencyAmountInput.setText("");
            }
        }
        incomeActivity.amountEdited = false;
    }
}
