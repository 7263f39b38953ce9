/*
 * Handles Save on the add screen. It copies the name, the static account type and the parsed
 * initial amount into the activity's account, saves it with AddAccountTask and toasts the returned
 * message. Only when that message equals accountCode1100 does it start CurrencyUpdateTask for the
 * main currency and all distinct currencies, return RESULT_OK and finish. Any other message leaves
 * the screen open so the input can be changed.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welnenor.hesaptut.accounts.actions.AddAccountTask;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.tasks.async.CurrencyUpdateTask;

class SaveNewAccountListener implements View.OnClickListener {
    final AddAccountActivity activity;
    final EditText nameView;
    final EditText balanceView;

    SaveNewAccountListener(AddAccountActivity activity, EditText nameView, EditText balanceView) {
        this.activity = activity;
        this.nameView = nameView;
        this.balanceView = balanceView;
    }

    @Override
    public void onClick(View view) {
        activity.account.setName(this.nameView.getText().toString());
        activity.account.setType(AddAccountActivity.accountType);
        // Account's setter rounds the initial amount to two decimals with HALF_EVEN.
        activity.account.setInitialAmount(Utils.parseDecimal(this.balanceView.getText().toString()));

        AddAccountTask addTask = new AddAccountTask();
        addTask.setAccount(activity.account);
        addTask.setContext(activity.context);
        addTask.save();
        Utils.showToast(addTask.getMessage(), activity.context);
        // The task's message serves as both the toast text and the success code, so the toast
        // appears whatever the outcome.
        if (AccountCodes.accountCode1100.equals(addTask.getMessage())) {
            CurrencyUpdateTask cu = new CurrencyUpdateTask(this.activity.context, false);
            cu.execute(CurrencyUtils.getMainCurrency(this.activity), FinanceQueries.getDistinctCurrencies(this.activity));
            this.activity.setResult(Activity.RESULT_OK, new Intent());
            this.activity.finish();
        }
    }
}
