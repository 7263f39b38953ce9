/*
 * Flips the direction of the transfer's exchange rate. TransferSaveClickListener reads isReversed
 * to invert the rate and swap the two amounts. Both amount fields are emptied here, and each
 * non-null account is set again by its id.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

class TransferSwapClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    TransferSwapClickListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {

        transferActivity.isReversed = !transferActivity.isReversed;
        transferActivity.transferAmountInput.setText("");
        transferActivity.amountInput.setText("");
        if(transferActivity.incomeAccount != null) {
            transferActivity.setIncomeAccount(transferActivity.incomeAccount.getId());
        }
        if(transferActivity.expenseAccount != null) {
            transferActivity.setExpenseAccount(transferActivity.expenseAccount.getId());
        }
    }
}
