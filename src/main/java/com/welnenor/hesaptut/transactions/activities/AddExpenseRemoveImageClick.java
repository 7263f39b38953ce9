package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

class AddExpenseRemoveImageClick implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseRemoveImageClick(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        // Only flags removal; the save click decides whether to delete the file.
        expenseActivity.imageRemoved = true;
        expenseActivity.newImagePath = null;
        // A recycled bitmap cannot be drawn again.
        expenseActivity.imageBitmap.recycle();
        expenseActivity.imageBitmap = null;

        expenseActivity.imageLayout.setVisibility(View.GONE);
        expenseActivity.addImageButton.setVisibility(View.VISIBLE);
    }
}
