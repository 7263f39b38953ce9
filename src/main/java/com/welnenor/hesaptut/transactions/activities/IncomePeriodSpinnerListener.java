/*
 * Keeps the income transaction's repeat period and the duration field's caption in step with the
 * period spinner, each time an item is chosen.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.transactions.Transaction;

class IncomePeriodSpinnerListener implements AdapterView.OnItemSelectedListener {

    final AddIncomeActivity incomeActivity;

    IncomePeriodSpinnerListener(AddIncomeActivity incomeActivity) {
        this.incomeActivity = incomeActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Spinner items are LabeledInt, so the position maps straight to a period constant.
        LabeledInt labeledInt = (LabeledInt) incomeActivity.periodTypeSpinner.getItemAtPosition(position);
        int value = labeledInt.getValue();
        // The selected period value is stored through setPeriodType and also picks the unit word
        // for the label.
        incomeActivity.transaction.setPeriodType(value);
        TextView textView = incomeActivity.findViewById(R.id.PeriodDurationText);
        // The caption is the duration text, a space and the unit in parentheses, so WEEKLY shows
        // the duration text followed by the week string inside brackets.
        String textLabel = incomeActivity.getString(R.string.duration) + " (";
        if (value == Transaction.DAILY) {
            textLabel = textLabel + incomeActivity.getString(R.string.day);
        } else if (value == Transaction.WEEKLY) {
            textLabel = textLabel + incomeActivity.getString(R.string.week);
        } else if (value == Transaction.MONTHLY) {
            textLabel = textLabel + incomeActivity.getString(R.string.month);
        } else {
            // Any value other than DAILY, WEEKLY or MONTHLY gets the year word.
            textLabel = textLabel + incomeActivity.getString(R.string.year);
        }
        textView.setText(textLabel + ")");
    }

    /**
     * A cleared selection changes nothing, and the last period type stays on the transaction.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
