/*
 * Checks the typed password against the "pass" value in the private "options" preferences and, on
 * a match, opens the screen named by the launching intent's "wherefrom" extra, passes
 * MainActivity.UNLOCK_PASS to it under "pass", and finishes the lock screen. A mismatch only shows
 * a wrong-password toast and leaves the screen open.
 */
package com.welnenor.hesaptut.security.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;

class UnlockClickListener implements View.OnClickListener {

    final LockScreenActivity activity;

    UnlockClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = activity.getSharedPreferences("options", Context.MODE_PRIVATE);
        // A missing key yields the empty default, which an empty password field then matches.
        String pass = prefs.getString("pass", "");

        if (activity.passwordText.getText().toString().equals(pass)) {
            Bundle bundle = activity.getIntent().getExtras();
            String wherefrom = bundle.getString("wherefrom");

            Intent mainIntent;
            // Only the three add-transaction screen names are recognised; any other wherefrom
            // value opens MainActivity.
            if (wherefrom.equals("AddExpenseActivity"))
                mainIntent = new Intent(activity, AddExpenseActivity.class);
            else if (wherefrom.equals("AddIncomeActivity"))
                mainIntent = new Intent(activity, AddIncomeActivity.class);
            else if (wherefrom.equals("AddTransferActivity"))
                mainIntent = new Intent(activity, AddTransferActivity.class);
            else
                mainIntent = new Intent(activity, MainActivity.class);

            mainIntent.putExtra("pass", MainActivity.UNLOCK_PASS);
            activity.startActivity(mainIntent);
            // Finishing removes the lock screen from the back stack, so Back from the opened
            // screen does not return to it.
            activity.finish();
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.wrong_pass), Toast.LENGTH_LONG).show();
        }
    }
}
