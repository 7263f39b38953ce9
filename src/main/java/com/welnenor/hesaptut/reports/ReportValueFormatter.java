/*
 * Chart value formatter that turns each float value into a currency string, resolving the currency
 * once in the constructor and reusing it for every label.
 */
package com.welnenor.hesaptut.reports;

import android.content.Context;

import com.github.mikephil.charting.utils.ValueFormatter;
import com.welnenor.hesaptut.common.util.CurrencyUtils;

import java.math.BigDecimal;

public class ReportValueFormatter implements ValueFormatter {

    private String currency;

    public ReportValueFormatter(Context context, String currency) {
        this.currency = CurrencyUtils.resolveCurrency(context, currency);
    }

    @Override
    public String getFormattedValue(float value) {
        return CurrencyUtils.formatCurrency(new BigDecimal(value), this.currency);
    }


}
