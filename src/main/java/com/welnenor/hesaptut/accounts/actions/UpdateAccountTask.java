/*
 * Changes an existing account's name and initial amount, found by ID, and leaves all other columns
 * as they are. A caller sets both the account and the ID before save; validate gives the
 * missing-input code if either is unset and a separate code for a blank name. Results are reported
 * as codes through setMessage.
 */
package com.welnenor.hesaptut.accounts.actions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

public class UpdateAccountTask extends MessageBase {
	
	/**
	 * Supplies the new name and initial amount only; the row to change is chosen by accountId, not
	 * by this object's own ID.
	 */
	Account account;
	private int accountId = noValue;
	private String validate(){
		
		if(account==null|| (noValue == accountId)){
			return AccountCodes.accountCode0005;
		}else if(ResultStringUtils.isBlank(account.getName())){
			return AccountCodes.accountCode1202;
		}
		return AccountCodes.accountCode0000;
	}

	public void save() {
		String isValid = validate();
		if(!AccountCodes.accountCode0000.equals(isValid)){
			setMessage(isValid);
			return ;
		}
		try{
			AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(getContext());
			SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
			values = new ContentValues();
            values.put("Name", account.getName());
            // Stored as text, as AddAccountTask does, so LoadAccountTask can parse it back with
            // new BigDecimal.
            values.put("initialAmount", String.valueOf(account.getInitialAmount()));
            String where = "ID=" + accountId;
            // update returns the number of rows it matched; 0 means no account has this ID, for
            // example a deleted one, and gives the not-found code instead of an exception.
            long affectedRows = db.update("Accounts", values,
                    where, null);
            db.close();
            appDatabaseHelper.close();
            if (affectedRows == 0) {
                setMessage(AccountCodes.accountCode1201);
            } else {
                setMessage(AccountCodes.accountCode1200);
            }
		}
		catch(Exception e){
			// Exceptions, such as a failure to open the database, map to the generic error code.
			setMessage(AccountCodes.accountCode0006);
		}
		
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	
	public void setAccount(Account account) {
		this.account = account;
	}
	
}
