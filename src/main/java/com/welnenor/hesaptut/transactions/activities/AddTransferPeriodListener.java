/*
 * Handles a pick in the transfer screen's period spinner by storing the chosen period type on the
 * transaction. It then rebuilds the duration caption as the duration string followed by the
 * matching unit in parentheses.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.transactions.Transaction;

class AddTransferPeriodListener implements AdapterView.OnItemSelectedListener {

    final AddTransferActivity transferActivity;

    AddTransferPeriodListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // The item is read from periodTypeSpinner rather than parent and must be a LabeledInt
        // whose int value is a period type constant.
        LabeledInt selectedPeriod = (LabeledInt) transferActivity.periodTypeSpinner
                .getItemAtPosition(pos);
        int typeId = selectedPeriod.getValue();
        transferActivity.transaction.setPeriodType(typeId);

        TextView duration = (TextView) transferActivity
                .findViewById(R.id.PeriodDurationText);
        String durationText = transferActivity.getString(R.string.duration)
                + " (";
        if (typeId == Transaction.DAILY) {
            duration.setText(durationText
                    + transferActivity.getString(R.string.day) + ")");
        } else if (typeId == Transaction.WEEKLY) {
            duration.setText(durationText
                    + transferActivity.getString(R.string.week) + ")");
        } else if (typeId == Transaction.MONTHLY) {
            duration.setText(durationText
                    + transferActivity.getString(R.string.month) + ")");
        } else {
            // Every value other than DAILY, WEEKLY or MONTHLY, unknown ones included, gets the
            // year label.
            duration.setText(durationText
                    + transferActivity.getString(R.string.year) + ")");
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onNothingSelected(AdapterView parent) {
        // Do nothing.
    }
}
