/*
 * Switches a transfer between one-off and recurring when its continuous checkbox changes, keeping
 * the kind, recurring flag and recurring-settings area visibility consistent.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;

class AddTransferContinuousListener implements CompoundButton.OnCheckedChangeListener {

    final AddTransferActivity transferActivity;

    AddTransferContinuousListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LinearLayout continiousLayout = (LinearLayout) transferActivity
                .findViewById(R.id.continiousTransactionArea);
        // Checking sets TRANSFER_RECURRING with recurring true and shows the area; unchecking goes
        // back to TRANSFER with the area hidden, so both fields always change together.
        if (isChecked) {
            transferActivity.transaction.setKind(Transaction.TRANSFER_RECURRING);
            transferActivity.transaction.setRecurring(true);
            continiousLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            transferActivity.transaction.setKind(Transaction.TRANSFER);
            transferActivity.transaction.setRecurring(false);
            continiousLayout.setVisibility(LinearLayout.GONE);
        }
    }
}
