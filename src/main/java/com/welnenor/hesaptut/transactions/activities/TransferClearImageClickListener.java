package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

class TransferClearImageClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    TransferClearImageClickListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        // The flag tells the save step to delete the stored image file. The bitmap is recycled
        // before its reference is dropped.
        transferActivity.imageCleared = true;
        transferActivity.imagePath = null;
        transferActivity.imageBitmap.recycle();
        transferActivity.imageBitmap = null;
        transferActivity.imagePreview.setVisibility(View.GONE);
        transferActivity.imagePlaceholder.setVisibility(View.VISIBLE);
    }
}
