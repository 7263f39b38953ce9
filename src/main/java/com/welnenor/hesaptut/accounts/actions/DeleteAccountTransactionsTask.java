/*
 * Removes every transaction in which the given account appears on either side, then updates the
 * app widgets. A caller sets the account ID first; validate rejects an unset ID or a missing
 * context, and results come back as codes through setMessage.
 */
package com.welnenor.hesaptut.accounts.actions;

import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.CommonUtils;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

public class DeleteAccountTransactionsTask extends MessageBase {
	
	private int accountId = noValue;
	private String validate(){
		
		if(noValue == accountId||(getContext()==null)){
			return AccountCodes.accountCode0005;
		}
		return AccountCodes.accountCode0000;
	}

	public void deleteTransactions() {
		
		String isValid = validate();
		if(!AccountCodes.accountCode0000.equals(isValid)){
			setMessage(isValid);
			return;
		}
		try{
			AppDatabaseHelper appDatabaseHelper =  new AppDatabaseHelper(getContext());
			// execSQL can write through this handle because getReadableDatabase normally returns
			// the same writable database that getWritableDatabase would.
			SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
			// Matching either column removes transfers in both directions; with ID 4, a row with
			// RisingAccount 4 and DecreasingAccount 7 is deleted.
			String whereClause = "Delete from Transactions where RisingAccount="+accountId + " OR DecreasingAccount="+accountId ;
			db.execSQL(whereClause);
			if (db != null) {
				db.close();
			}
			if (appDatabaseHelper != null) {
				appDatabaseHelper.close();
			}
			setMessage(AccountCodes.accountCode1208);
            // This runs after the success code is set, so an exception here replaces it with the
            // failure code even though the rows are already gone.
            CommonUtils.updateWidgets(getContext());
		}
		catch(Exception e){
			setMessage(AccountCodes.accountCode1209);
		}
		
	}
	
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	
}
