package com.welnenor.hesaptut.accounts.activities;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTransactionsTask;
import com.welnenor.hesaptut.common.util.Utils;

class DeleteConfirmListener implements View.OnClickListener {
    final SelectAccountActivity activity;
    final Dialog dialog;

    DeleteConfirmListener(SelectAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Transactions go first, so none are left referring to the deleted account id.
        DeleteAccountTransactionsTask datt = new DeleteAccountTransactionsTask();
        datt.setAccountId(activity.selectedAccountId);
        datt.setContext(activity.context);
        datt.deleteTransactions();

        DeleteAccountTask dat = new DeleteAccountTask();
        dat.setContext(activity.context);
        dat.setAccountId(activity.selectedAccountId);
        dat.delete();

        // Gives the same result as the direct delete path, so the caller learns its selection is
        // gone.
        if (activity.selectedAccountId == activity.previousAccountId) {
            activity.setResult(SelectAccountActivity.deleteResultCode, activity.resultIntent);
        }
        Utils.showToast(dat.getMessage(), activity.context);
        activity.refreshAccountList();
        dialog.dismiss();
    }
}
