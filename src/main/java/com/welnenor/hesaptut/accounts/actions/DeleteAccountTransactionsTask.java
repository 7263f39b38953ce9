package com.welnenor.hesaptut.accounts.actions;

import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.CommonUtils;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

/**
 * Removes every transaction that has the account on either side, then refreshes the widgets.
 */
public class DeleteAccountTransactionsTask extends MessageBase {
	
	private int accountId = noValue;
	private String validate(){
		
		if(noValue == accountId||(getContext()==null)){
			return AccountCodes.MISSING_PARAMETERS;
		}
		return AccountCodes.OK;
	}

	public void deleteTransactions() {
		
		String isValid = validate();
		if(!AccountCodes.OK.equals(isValid)){
			setMessage(isValid);
			return;
		}
		try{
			AppDatabaseHelper appDatabaseHelper =  new AppDatabaseHelper(getContext());
			SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
			// Both columns are matched, so money moving into or out of the account is removed.
			String whereClause = "Delete from Transactions where RisingAccount="+accountId + " OR DecreasingAccount="+accountId ;
			db.execSQL(whereClause);
			if (db != null) {
				db.close();
			}
			if (appDatabaseHelper != null) {
				appDatabaseHelper.close();
			}
			setMessage(AccountCodes.TRANSACTIONS_DELETED);
            // This runs after the success message is set, so an exception here replaces it with
            // TRANSACTIONS_NOT_DELETED.
            CommonUtils.updateWidgets(getContext());
		}
		catch(Exception e){
			setMessage(AccountCodes.TRANSACTIONS_NOT_DELETED);
		}
		
	}
	
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	
}
