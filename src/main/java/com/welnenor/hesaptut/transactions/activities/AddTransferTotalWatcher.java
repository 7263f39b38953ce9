/*
 * Derives the transfer amount as exchange rate × amount. It is the other half of
 * AddTransferPriceWatcher's flag pair, so a write by one watcher is not recomputed back by the
 * other.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

class AddTransferTotalWatcher implements TextWatcher {

    final AddTransferActivity transferActivity;

    AddTransferTotalWatcher(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!transferActivity.isTransferAmountSet) {
            BigDecimal price = Utils.parseDecimal(transferActivity.exchangeRateInput
                    .getText().toString());
            BigDecimal unit = Utils.parseDecimal(transferActivity.amountInput
                    .getText().toString());
            // Rounded HALF_EVEN to 2 places, so rate 3 × amount 16.67 gives 50.01; a zero product
            // clears transferAmountInput instead of showing 0.00.
            BigDecimal total = price.multiply(unit).setScale(2,
                    RoundingMode.HALF_EVEN);

            if (total.compareTo(BigDecimal.ZERO) != 0) {
                transferActivity.transferAmountInput.setText(String.valueOf(total));
            } else {
                transferActivity.transferAmountInput.setText("");
            }
        }

        // Reset after beforeTextChanged raised it, so isAmountSet is true only during this
        // watcher's own change.
        transferActivity.isAmountSet = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        transferActivity.isAmountSet = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }
}
