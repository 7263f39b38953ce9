/*
 * Builds a pick list of accounts as ItemState entries, each holding an account ID in its count
 * field and the account name. load reads ID and Name from Accounts for IDs above 0, ordered by
 * sortOrder, puts a "Select All" entry with count 0 in front, and hands the list to setPayload
 * with a result code.
 */
package com.welnenor.hesaptut.accounts.actions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.ItemState;

import java.util.ArrayList;

public class ListAccountOptionsTask extends MessageBase {

	/**
	 * Values outside 1 to 4 leave the order clause empty, so SQLite returns rows in its own order.
	 */
	public static int	NAME_DESC	= 1;
	public static int	NAME_ASC	= 2;
	public static int	BALANCE_DESC= 3;
	public static int	BALANCE_ASC	= 4;

	/**
	 * There is no setter for sortOrder in this class, so load always sorts by name ascending.
	 */
	private int sortOrder = NAME_ASC;

	private String validate() {

		if (getContext() == null) {
			return AccountCodes.accountCode0005;
		}
		return AccountCodes.accountCode0000;
	}

	private ArrayList<ItemState> options;

	public void load() {
		String isValid = validate();
		if (!AccountCodes.accountCode0000.equals(isValid)) {
			setMessage(isValid);
			return;
		}
		try {
			String whereClause = "ID>0";

			String[] columns = { "ID", "Name"};

			AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(getContext());
			SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
			String sortString ="";
			if (sortOrder == BALANCE_ASC) {
				// Balance ordering uses the sum of the Balance and initialAmount columns, not
				// Balance alone.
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
			options = new ArrayList<ItemState>();
			// The first moveToNext puts the cursor on row 0; the loop then reads and advances,
			// running exactly getCount times.
			cursor.moveToNext();
            ItemState allOption = new ItemState();
            // Count 0 cannot collide with a real account ID because the query keeps only rows with
            // ID above 0.
            allOption.setCount(0);
            allOption.setName("Select All");
            options.add(allOption);
			for (int i = 0; i < accountsSize; i++) {
                ItemState itemState = new ItemState();
                itemState.setCount(cursor.getInt(0));
                itemState.setName(cursor.getString(1));
				options.add(itemState);
				cursor.moveToNext();
			}

			setMessage(AccountCodes.accountCode1203);
			setPayload(options);
		} catch (Exception e) {
			// On any exception the payload is not set and only the failure code is recorded.
			setMessage(AccountCodes.accountCode1204);
		}
	}

}
