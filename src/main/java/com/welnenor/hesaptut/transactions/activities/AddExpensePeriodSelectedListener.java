/*
 * Reacts to a pick in the expense screen's period spinner by storing the chosen period type on the
 * transaction. It then rebuilds the duration caption as the duration string followed by the
 * matching unit in parentheses, so the caption names days, weeks, months or years.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.transactions.Transaction;

class AddExpensePeriodSelectedListener implements AdapterView.OnItemSelectedListener {

    final AddExpenseActivity expenseActivity;

    AddExpensePeriodSelectedListener(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // The item is read from periodTypeSpinner rather than parent and must be a LabeledInt,
        // whose int value is the period type constant.
        LabeledInt selectedPeriod = (LabeledInt) expenseActivity.periodTypeSpinner.getItemAtPosition(position);
        int typeId = selectedPeriod.getValue();
        expenseActivity.transaction.setPeriodType(typeId);

        TextView duration = (TextView) expenseActivity.findViewById(R.id.PeriodDurationText);
        String durationText = expenseActivity.getString(R.string.duration) + " (";
        if (typeId == Transaction.DAILY) {
            duration.setText(durationText + expenseActivity.getString(R.string.day) + ")");
        } else if (typeId == Transaction.WEEKLY) {
            duration.setText(durationText + expenseActivity.getString(R.string.week) + ")");
        } else if (typeId == Transaction.MONTHLY) {
            duration.setText(durationText + expenseActivity.getString(R.string.month) + ")");
        } else {
            // Any value other than DAILY, WEEKLY or MONTHLY falls through to the year label.
            duration.setText(durationText + expenseActivity.getString(R.string.year) + ")");
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onNothingSelected(AdapterView parent) {
        // Do nothing.
    }
}
