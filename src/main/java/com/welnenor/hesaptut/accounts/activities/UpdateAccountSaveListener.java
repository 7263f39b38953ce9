/*
 * Handles Save on the edit screen. It copies the edited name and parsed initial amount into the
 * activity's loaded account, passes the account and its id to UpdateAccountTask and toasts the
 * message. Only when the message equals accountCode1200 does it return RESULT_OK and finish, which
 * makes SelectAccountActivity reload its list. Other messages leave the screen open.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welnenor.hesaptut.accounts.actions.UpdateAccountTask;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.Utils;

class UpdateAccountSaveListener implements View.OnClickListener {
    final UpdateAccountActivity activity;
    final EditText nameView;
    final EditText initialAmountView;

    UpdateAccountSaveListener(UpdateAccountActivity activity, EditText nameView, EditText initialAmountView) {
        this.activity = activity;
        this.nameView = nameView;
        this.initialAmountView = initialAmountView;
    }

    @Override
    public void onClick(View view) {
        activity.account.setName(nameView.getText().toString());
        // The setter rounds to two decimals with HALF_EVEN before the update.
        activity.account.setInitialAmount(Utils.parseDecimal(initialAmountView.getText().toString()));
        UpdateAccountTask updateTask = new UpdateAccountTask();
        updateTask.setAccount(activity.account);
        // The id comes from the loaded account. If loading failed, the blank account's id is 0.
        updateTask.setAccountId(activity.account.getId());
        updateTask.setContext(activity.context);
        updateTask.save();
        Utils.showToast(updateTask.getMessage(), activity.context);
        if (AccountCodes.accountCode1200.equals(updateTask.getMessage())) {
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }
    }
}
