/*
 * Drops the picture attached to a transfer. It marks imageRemoved, which TransferSaveClickListener
 * reads to delete the stored file, recycles transactionImage and swaps the picture area for the
 * add-picture text.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

class TransferClearImageClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    TransferClearImageClickListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        transferActivity.imageRemoved = true;
        transferActivity.imageUri = null;
        transferActivity.transactionImage.recycle();
        transferActivity.transactionImage = null;
        transferActivity.transactionImageArea.setVisibility(View.GONE);
        transferActivity.addPictureText.setVisibility(View.VISIBLE);
    }
}
