/*
 * Fetches one exchange rate off the UI thread through ExchangeRateUtils.fetchRate, taking the
 * currency code and exchange code as the two execute parameters. When showProgress is set, a
 * progress dialog opened in onPreExecute is closed in onPostExecute. The numeric result is turned
 * into toasts. An attached CurrenciesFragment is then told to reload.
 */
package com.welnenor.hesaptut.tasks.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.currencies.fragments.CurrenciesFragment;

public class CurrencyUpdateTask extends AsyncTask<String, String, Float> {

	private Context context;
	private ProgressDialog progressDialog;
	public Activity activity;
	private Fragment fragment = null;

	private boolean showProgress;

	public CurrencyUpdateTask (Context ctx, Boolean showProgress){
		this.context = ctx;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity)ctx;
		this.showProgress = showProgress;
	}

	/**
	 * The fragment, when given, must be a CurrenciesFragment, because showRateResult casts it to
	 * that type.
	 */
	public CurrencyUpdateTask (Context ctx, Boolean showProgress, Fragment fragment){
		this(ctx, showProgress);
		this.fragment = fragment;
	}

	private Float fetchRate(String currencyCode, String exchangeCode){
		return ExchangeRateUtils.fetchRate(currencyCode, exchangeCode, context);
	}

	protected Float fetchRateInBackground(String... params) {
		// params[0] is the currency code and params[1] the exchange code, so execute needs at
		// least two strings.
		return this.fetchRate(params[0], params[1]);
	}

	@Override
	protected Float doInBackground(String... params) {
		return this.fetchRateInBackground(params);
	}

	public void showRateResult(Float rate){
		// A result of -2 shows the needs-internet toast even when progress is hidden. A result of
		// 0 counts as success below, and any other value shows no toast.
		if(rate == -2){
			Toast.makeText(context, context.getString(R.string.exchange_need_internet), Toast.LENGTH_SHORT).show();
		}

		if(showProgress){
			if(rate == 0){
				Toast.makeText(context, context.getString(R.string.exchange_update_successfully), Toast.LENGTH_SHORT).show();
			}
			// progressDialog exists only when showProgress was true in onPreExecute, which is why
			// it is cancelled only under that same flag.
			progressDialog.cancel();
		}
		if(fragment != null){
			((CurrenciesFragment)fragment).reload();
		}
	}
	@Override
	public void onPostExecute(Float result) {
		this.showRateResult(result);
	}

	protected void updateProgress(String... progressValue){
		if(showProgress)
			progressDialog.setMessage(progressValue[0]);
	}

	@Override
	protected void onPreExecute(){
		if(showProgress)
			progressDialog =  ProgressDialog.show(context, context.getResources().getString(R.string.plswait), context.getResources().getString(R.string.islem), true, true);
	}

	@Override
	protected void onProgressUpdate(String... params) {
		this.updateProgress(params);
	}

}
