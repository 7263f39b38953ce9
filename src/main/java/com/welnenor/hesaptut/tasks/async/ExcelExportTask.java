/*
 * Writes lists to an Excel file in the background through CommonUtils.exportToExcel, passing the
 * first list as the transactions and the second as the file-name list. A non-cancelable progress
 * dialog covers the work, and the returned string is shown as a long toast before the dialog
 * closes.
 */
package com.welnenor.hesaptut.tasks.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.CommonUtils;

import java.util.ArrayList;

public class ExcelExportTask extends AsyncTask<ArrayList, String, String>{
	private ProgressDialog progressDialog;
	private Context context;
	public Activity activity;

	public ExcelExportTask (Context context, Activity activity){
		this.context = context;
		this.activity = activity;
	}

	private String exportToExcel(ArrayList transactions,ArrayList fileNameList){
		return CommonUtils.exportToExcel(transactions, context, fileNameList);
	}


	protected String exportLists(ArrayList... params){
		// execute must be given at least two lists, otherwise this indexing throws
		// ArrayIndexOutOfBoundsException.
		return exportToExcel(params[0], params[1]);
	}

	public void showResult(String result){
		Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		// progressDialog is created in onPreExecute, so this relies on that method having run
		// first.
		progressDialog.cancel();
	}

	protected void setProgressMessage(String... progress){
		progressDialog.setMessage(progress[0]);
	}

	@Override
	protected String doInBackground(ArrayList... params) {
		return exportLists(params);
	}

	@Override
	public void onPostExecute(String result) {
		this.showResult(result);
	}

	@Override
	protected void onPreExecute(){
		progressDialog =  ProgressDialog.show(context, context.getResources().getString(R.string.plswait), context.getResources().getString(R.string.excel), true, true);
		// This overrides the cancelable flag passed to show, so the user cannot close the dialog
		// while the export is running.
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onProgressUpdate(String... results) {
		setProgressMessage(results);
	}

}
