package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

class TransferSwapClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    TransferSwapClickListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {

        // Flips the rate direction, clears both amounts and reapplies each set account so the
        // fields rebuild for the new direction.
        transferActivity.inverseRate = !transferActivity.inverseRate;
        transferActivity.convertedField.setText("");
        transferActivity.amountField.setText("");
        if(transferActivity.fromAccount != null) {
            transferActivity.setFromAccount(transferActivity.fromAccount.getId());
        }
        if(transferActivity.toAccount != null) {
            transferActivity.setToAccount(transferActivity.toAccount.getId());
        }
    }
}
