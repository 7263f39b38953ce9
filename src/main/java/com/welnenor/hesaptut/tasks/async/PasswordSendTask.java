/*
 * Sends a password request in the background through CommonUtils.sendPasswordRequest, taking the
 * mail address and the password as the two execute parameters. A progress dialog is shown for the
 * duration, and the returned status string is mapped to a short toast message.
 */
package com.welnenor.hesaptut.tasks.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.CommonUtils;

public class PasswordSendTask extends AsyncTask<String, String, String>{
	private ProgressDialog progressDialog;
	private Context context;
	public Activity activity;

	public PasswordSendTask (Context ctx, Activity activity){
		this.context = ctx; 
		this.activity = activity;

	}

	private String sendPassword(String mail , String password){
		return CommonUtils.sendPasswordRequest(mail, password, context);
	}

	protected String sendInBackground(String... params) {
		// params[0] is the mail and params[1] the password, so fewer than two strings throws
		// ArrayIndexOutOfBoundsException.
		return this.sendPassword(params[0], params[1]);
	}

	public void showResult(String result){
		String messageText=this.getResultMessage(result);

		Toast.makeText(context, messageText, Toast.LENGTH_SHORT).show();
		progressDialog.cancel();
	}


	public String getResultMessage(String result){
		String valueToReturn = null;

		// null and "-1" both map to the failure message, and "1" maps to the success message. Any
		// other value leaves the message null.
		if(result == null || result.equals("-1"))
			valueToReturn = context.getResources().getString(R.string.sifregoderilemedi);
		else if(result.equals("1"))
			valueToReturn = context.getResources().getString(R.string.sifregonderildi);

		return valueToReturn;
	}

	protected void setProgressMessage(String... progress){
		progressDialog.setMessage(progress[0]);
	}

	@Override
	protected String doInBackground(String... params) {
		return this.sendInBackground(params);
	}

	@Override
	public void onPostExecute(String result) {
		this.showResult(result);
	}

	@Override
	protected void onPreExecute(){
		// The dialog is created here, so showResult and setProgressMessage depend on onPreExecute
		// having run before them.
		progressDialog =  ProgressDialog.show(context, context.getResources().getString(R.string.plswait), context.getResources().getString(R.string.islem), true, true);
	}

	@Override
	protected void onProgressUpdate(String... results) {
		setProgressMessage(results);
	}

}
