/*
 * Deletes one account row by ID, then resets the stored default income and expense account
 * preferences if either pointed at it, and refreshes account balances. A caller sets the ID with
 * setAccountId before delete; validate rejects a missing context or an ID still at noValue.
 * Results are reported as codes through setMessage.
 */
package com.welnenor.hesaptut.accounts.actions;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

public class DeleteAccountTask extends MessageBase {
	
	/**
	 * Stays at noValue until setAccountId is called, which makes validate fail.
	 */
	private int accountId = noValue;
	public String validate(){
		
		if(getContext()==null|| (noValue == accountId)){
			return AccountCodes.accountCode0005;
		}
		return AccountCodes.accountCode0000;
	}
	
	public void delete() {
		String isValid = validate();
		if(!AccountCodes.accountCode0000.equals(isValid)){
			setMessage(isValid);
			return ;
		}
		try{
			AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(getContext());
			SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
			// Only the Accounts row is removed here; transactions referring to this ID are deleted
			// by DeleteAccountTransactionsTask.
			String query = "DELETE FROM Accounts WHERE ID =" + accountId;
			db.execSQL(query);
            // Clear default account preferences that pointed at the deleted account
            SharedPreferences preferences = getContext().getSharedPreferences("options", 0);
            SharedPreferences.Editor editor = preferences.edit();
			// 0 is both the fallback for a missing key and the value written to clear it, so 0
			// means no default. Example: deleting account 5 with defaultiaccount 5 and
			// defaulteaccount 3 resets only the income default.
			int defaultIncomeAccountId = preferences.getInt("defaultiaccount", 0);
			int defaultExpenseAccountId = preferences.getInt("defaulteaccount",0);
            if(accountId== defaultIncomeAccountId)
                editor.putInt("defaultiaccount",0);
            if(accountId== defaultExpenseAccountId)
                editor.putInt("defaulteaccount",0);
            // commit writes synchronously, so the cleared defaults are stored before the balance
            // refresh runs.
            editor.commit();
            // Called after the delete so the refresh works on the table without this account.
            FinanceQueries.refreshAccountBalances(getContext());
			setMessage(AccountCodes.accountCode1206);
		}
		catch(Exception e){
			// An exception from the delete, the preferences or the refresh all give the same
			// failure code.
			setMessage(AccountCodes.accountCode1207);
		}
		
	}
	
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	
}
