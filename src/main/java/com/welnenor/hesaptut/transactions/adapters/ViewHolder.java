package com.welnenor.hesaptut.transactions.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
 */
class ViewHolder {

    TextView idText, nameText, dateText, categoryText, amountText, explanationText, mainCurrencyText;
    LinearLayout typeColor;
    // Fitted text sizes; 0 means not computed yet for this row view
    Float amountTextSize = 0f;
    Float categoryTextSize = 0f;

    ViewHolder() {
        super();
    }

}
