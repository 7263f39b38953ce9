/*
 * Inserts one account row into the Accounts table. A caller sets the account with setAccount and
 * then calls save, which runs validate first and stops with that code as the message when the
 * account is missing or unnamed. Every outcome, including database errors, is reported as a result
 * code through setMessage rather than thrown, so callers read the result from the inherited
 * message.
 */
package com.welnenor.hesaptut.accounts.actions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

public class AddAccountTask extends MessageBase {
	private Account account;

	/**
	 * Returns the success code only when an account is set and its name is not blank; a null
	 * account and a blank name both give the same rejection code.
	 */
	public String validate(){
		
		if(account==null|| (ResultStringUtils.isBlank(account.getName()))){
			return AccountCodes.accountCode1103;
		}
		return AccountCodes.accountCode0000;
	}

	public void setAccount(Account account) {
		this.account = account;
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
			// values is an inherited field that is replaced on every save, so nothing from an
			// earlier call leaks into this insert.
			values = new ContentValues();
			values.put("Type", account.getType());
			values.put("Name", account.getName());
			// Balance and initial amount are stored as the text from String.valueOf;
			// LoadAccountTask later parses these columns back with new BigDecimal.
			values.put("Balance", String.valueOf(account.getBalance()));
			values.put("AdditionalLimit", account.getAdditionalLimit());
			values.put("CutoffDate", account.getCutoffDate());
			values.put("Limits", account.getLimits());
            // The same currency value is written to both the Currency and CurrencyCode columns.
            values.put("Currency",account.getCurrency());
            values.put("initialAmount",String.valueOf(account.getInitialAmount()));
            values.put("CurrencyCode",account.getCurrency());
			// SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing,
			// which is why the row ID is checked.
			long rowId = db.insert("Accounts", null, values);
			if (-1 != rowId) {
				setMessage(AccountCodes.accountCode1100);
			}else{
				setMessage(AccountCodes.accountCode1102);
			}
		}
		catch(Exception e){
			setMessage(AccountCodes.accountCode0006);
		}
	}

}
