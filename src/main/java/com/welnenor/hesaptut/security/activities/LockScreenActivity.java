/*
 * Shows a password prompt in front of the app: onCreate inflates the security layout and wires the
 * enter button to UnlockClickListener, which reads passwordText, and the forgot-password button to
 * ForgotPasswordListener, which calls isNetworkAvailable. Both listeners hold this activity and
 * reach back into it.
 */
package com.welnenor.hesaptut.security.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welnenor.hesaptut.R;

public class LockScreenActivity extends Activity {
	EditText passwordText;
	Button forgetPass;

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; a network that is still connecting
		// also counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);

		Button enterButton = (Button) findViewById(R.id.Enter);
		passwordText = (EditText) findViewById(R.id.transaction_description);
		forgetPass = (Button) findViewById(R.id.forgetPass);
		forgetPass.setOnClickListener(new ForgotPasswordListener(this));
		enterButton.setOnClickListener(new UnlockClickListener(this));
	}
}
