/*
 * Reads one account by ID from the Accounts table into an Account object and publishes it with
 * setPayload. A caller sets the ID with setAccountId; validate rejects an unset ID or a missing
 * context. No matching row gives the not-found code, any exception the generic error code, and the
 * finally block closes the database and helper on every path, including the early not-found
 * return.
 */
package com.welnenor.hesaptut.accounts.actions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

import java.math.BigDecimal;

public class LoadAccountTask extends MessageBase {

	private int	accountId	= noValue;
	private Account account;

	private String validate() {

		if (getContext() == null || (noValue == accountId)) {
			return AccountCodes.accountCode0005;
		}
		return AccountCodes.accountCode0000;
	}

	public void load() {

		String isValid = validate();
		if (!AccountCodes.accountCode0000.equals(isValid)) {
			setMessage(isValid);
			return;
		}
		AppDatabaseHelper appDatabaseHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			appDatabaseHelper = new AppDatabaseHelper(getContext());
			db = appDatabaseHelper.getReadableDatabase();
			// ID is not selected because it is already known and is set from accountId; the array
			// order fixes the indexes read below.
			String[] columns = { "Type", "Name",
					"AdditionalLimit", "CutoffDate", "Limits", "Balance",
					"Currency", "initialAmount","CurrencyCode" };
			String whereClause = "ID=" + accountId;
			cursor = db.query("Accounts", columns, whereClause, null, null,
					null, null);
			// Example: ID 99 with no row gives a count of 0, so only the not-found code is set and
			// the payload is left as it was.
			if (cursor == null || cursor.getCount() < 1) {
				setMessage(AccountCodes.accountCode1205);
				return;
			}
			cursor.moveToNext();
			account = new Account();
			account.setId(accountId);
			account.setType(cursor.getInt(0));
			account.setName(cursor.getString(1));
			account.setAdditionalLimit(cursor.getFloat(2));
			account.setCutoffDate(cursor.getInt(3));
			account.setLimits(cursor.getInt(4));
			// Balance and initialAmount are stored as text and parsed here; null or non-numeric
			// text throws and ends in the generic error code.
			account.setBalance(new BigDecimal(cursor.getString(5)));
            account.setCurrency(cursor.getInt(6));
            account.setInitialAmount(new BigDecimal(cursor.getString(7)));
            account.setCurrency(cursor.getString(8));
			// On success the message is the same code validate uses for valid input.
			setMessage(AccountCodes.accountCode0000);
			setPayload(account);
		} catch (Exception e) {
			setMessage(AccountCodes.accountCode0006);
		} finally {
			if (db != null) {
				db.close();
			}
			if (appDatabaseHelper != null) {
				appDatabaseHelper.close();
			}
		}
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}


}
