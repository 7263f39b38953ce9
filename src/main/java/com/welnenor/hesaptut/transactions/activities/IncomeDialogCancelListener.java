/*
 * Closes the dialog it was built with and changes nothing in the income screen's state.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Dialog;
import android.view.View;

class IncomeDialogCancelListener implements View.OnClickListener{
    final  AddIncomeActivity incomeActivity;
    final  Dialog dialog;

    IncomeDialogCancelListener(AddIncomeActivity incomeActivity, Dialog dialog) {
        this.incomeActivity = incomeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
