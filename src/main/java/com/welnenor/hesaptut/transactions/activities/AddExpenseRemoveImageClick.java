/*
 * Drops the attached picture from the expense form and marks it removed; AddExpenseSaveClick reads
 * imageRemoved to decide on deleting the stored file when saving.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.view.View;

class AddExpenseRemoveImageClick implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseRemoveImageClick(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        expenseActivity.imageRemoved = true;
        expenseActivity.transactionImageUri = null;
        // transactionImage must be non-null here, as recycle is called on it unguarded.
        expenseActivity.transactionImage.recycle();
        expenseActivity.transactionImage = null;

        expenseActivity.transactionImageArea.setVisibility(View.GONE);
        expenseActivity.addPictureButton.setVisibility(View.VISIBLE);
    }
}
