/*
 * Handles the lock screen's forgot-password button: it asks the activity whether a network is
 * available, reads the stored mail and pass from the private "options" preferences, and executes a
 * PasswordSendTask with those two values as its arguments. Without a network, or with no stored
 * mail, it shows a long toast instead and starts nothing.
 */
package com.welnenor.hesaptut.security.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.tasks.async.PasswordSendTask;

class ForgotPasswordListener implements View.OnClickListener {

    final LockScreenActivity activity;

    ForgotPasswordListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isNetworkAvailable()) {
            PasswordSendTask passwordTask = new PasswordSendTask(activity, activity);
            SharedPreferences prefs = activity.getSharedPreferences("options", Context.MODE_PRIVATE);

            // A missing mail key falls back to the empty default, so it is handled the same way as
            // a stored empty address.
            if (prefs.getString("mail", "").equals("")) {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.not_mail), Toast.LENGTH_LONG).show();
            } else
                passwordTask.execute(prefs.getString("mail", ""), prefs.getString("pass", ""));
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
