/*
 * Loads accounts from the Accounts table, optionally filtered by type and ordered by name or by
 * Balance plus initialAmount, into Account objects published with setPayload. While reading each
 * row it converts the balance and initial amount from the account's currency into the main
 * currency and adds them to running totals. With includeAll set, those totals go into an extra
 * account with ID -1 placed first. setTypeFilter must be called before load, because validate
 * rejects the unset type.
 */
package com.welnenor.hesaptut.accounts.actions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ListAccountsTask extends MessageBase {

	public static int	NAME_DESC	= 1;
	public static int	NAME_ASC	= 2;
	public static int	BALANCE_DESC= 3;
	public static int	BALANCE_ASC	= 4;

	/**
	 * noValue fails validation, 0 disables the type filter, and any other value is matched against
	 * the Type column.
	 */
	private int type = noValue; // 0 means all
	/**
	 * The default here is name descending, while ListAccountOptionsTask sorts by name ascending.
	 */
	private int sortOrder = NAME_DESC;
	private boolean includeAll =false;
    /**
     * Running sums in the main currency; they start at zero only when the task is created, so a
     * second load on the same instance adds onto the first totals.
     */
    BigDecimal totalBalance = BigDecimal.ZERO;
    BigDecimal totalInitialAmount = BigDecimal.ZERO;
	private String validate() {

		if (noValue == type || (getContext() == null)) {
			return AccountCodes.accountCode0005;
		}
		return AccountCodes.accountCode0000;
	}

	private ArrayList<Account> accounts;

	public void load() {
		String isValid = validate();
		if (!AccountCodes.accountCode0000.equals(isValid)) {
			setMessage(isValid);
			return;
		}
		try {
			String whereClause = "ID>0";
			if (type != 0) {
				// Example: type 2 gives the clause "ID>0 AND Type=2".
				whereClause = "ID>0" + " AND Type=" + type;
			}
			// The order of this array fixes the column indexes used by the getter calls below.
			String[] columns = { "ID", "Type", "Name", "Balance",
					"AdditionalLimit", "CutoffDate", "Limits", "Currency","initialAmount","currencyCode" };

			AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(getContext());
			SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
			String sortString ="";
			if (sortOrder == BALANCE_ASC) {
				sortString = " (BALANCE+initialAmount) ASC ";
			}else if (sortOrder == BALANCE_DESC) {
				sortString = " (BALANCE+initialAmount) DESC ";
			}else if (sortOrder == NAME_ASC) {
				sortString = " NAME ASC ";
			}else if (sortOrder == NAME_DESC) {
				sortString = " NAME DESC ";
			}

			Cursor cursor = db
					.query("Accounts", columns, whereClause, null, null, null,
					sortString);

			int accountsSize = cursor.getCount();
			accounts = new ArrayList<Account>();
			cursor.moveToNext();
			for (int i = 0; i < accountsSize; i++) {
				Account account = new Account();
				account.setId(cursor.getInt(0));
				account.setType(cursor.getInt(1));
				account.setName((cursor.getString(2)));
				account.setBalance(cursor.getString(3));
				account.setAdditionalLimit(cursor.getFloat(4));
				account.setCutoffDate(cursor.getInt(5));
				account.setLimits(cursor.getFloat(6));
                account.setCurrency(cursor.getInt(7));
                account.setInitialAmount(cursor.getString(8));
                account.setCurrency(cursor.getString(9));

                // Totals are converted into the main currency
                String currencyCode = CurrencyUtils.resolveCurrency(getContext(), account.getCurrency());
                totalBalance = totalBalance.add(ExchangeRateUtils.convert(getContext(), currencyCode, CurrencyUtils.getMainCurrency(getContext()), account.getBalance()));
                totalInitialAmount = totalInitialAmount.add(ExchangeRateUtils.convert(getContext(), currencyCode, CurrencyUtils.getMainCurrency(getContext()), account.getInitialAmount()));

				accounts.add(account);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			appDatabaseHelper.close();

			if(includeAll){
				// Because the totals only cover loaded rows, with a type filter this entry sums
				// just that type's accounts.
				Account allAccount = new Account();
				// ID -1 cannot match a real row since the query keeps IDs above 0.
				allAccount.setId(-1);
				allAccount.setName(getContext().getString(R.string.all_accounts));
				allAccount.setBalance(totalBalance);
                allAccount.setInitialAmount(totalInitialAmount);
				// Inserted at index 0 so it comes first whatever the sort order.
				accounts.add(0, allAccount);
			}
			setMessage(AccountCodes.accountCode1203);
			setPayload(accounts);
		} catch (Exception e) {
			// A conversion or read failure on any row discards the whole list; only the failure
			// code is set.
			setMessage(AccountCodes.accountCode1204);
		}
	}

	public void setTypeFilter(int type) {
		this.type = type;
	}

	public void setIncludeAll(boolean includeAll) {
		this.includeAll = includeAll;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
