/*
 * Derives the amount as transfer amount ÷ exchange rate. It pairs with AddTransferTotalWatcher
 * through isAmountSet and isTransferAmountSet, so an update written by one watcher is not
 * recomputed back by the other.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;

class AddTransferPriceWatcher implements TextWatcher {

    final AddTransferActivity transferActivity;

    AddTransferPriceWatcher(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped while isAmountSet is true, that is while AddTransferTotalWatcher is inside its
        // own change.
        if (!transferActivity.isAmountSet) {
            BigDecimal price = Utils.parseDecimal(transferActivity.exchangeRateInput.getText()
                    .toString());
            BigDecimal total = Utils.parseDecimal(transferActivity.transferAmountInput.getText()
                    .toString());

            if (price.compareTo(BigDecimal.ZERO) != 0) {
                // Rounding mode 2 is ROUND_CEILING at scale 2, so 50 / 3 gives 16.67; a zero rate
                // leaves amountInput unchanged, and a zero result empties it.
                BigDecimal unit = total.divide(price, 2, 2);

                if (unit.compareTo(BigDecimal.ZERO) != 0) {
                    transferActivity.amountInput.setText(unit.toString());
                } else {
                    transferActivity.amountInput.setText("");
                }
            }
        }

        transferActivity.isTransferAmountSet = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        transferActivity.isTransferAmountSet = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }
}
