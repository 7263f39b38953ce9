/*
 * Writes an edited category's type, parent and name back to its Categories row, then recomputes
 * the leaf flags through FinanceQueries so parent and child status match the changed tree. Callers
 * set the context and the category, call update, then read the message.
 */
package com.welnenor.hesaptut.category.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

public class CategoryUpdater extends MessageBase {
	
	private Category category;
	
	/**
	 * The checks run in order and the first failure wins: a missing context or category, then an
	 * empty name, then a category set as its own parent.
	 */
	private String validate() {
		String response = AccountCodes.accountCode0000;
		
		if (getContext() == null || category == null) {
			response = AccountCodes.accountCode0005;
		} else if (category.getName().equals("")) {
			response = AccountCodes.accountCode1311;
		} else if (category.getCategoryId() == category.getParentId()) {
			response = AccountCodes.accountCode1315;
		}
		
		return response;
	}
	
	public void update() {
		SQLiteDatabase db = null;
		AppDatabaseHelper helper = null;
		
		String response = validate();
		if (AccountCodes.accountCode0000.equals(response)) {
			try {
				helper = new AppDatabaseHelper(getContext());
				db = helper.getWritableDatabase();
		
				ContentValues values = new ContentValues();
				values.put("Type", category.getType());
				values.put("UpCategory", category.getParentId());
				values.put("Name", category.getName());
		
				// Matches the row by ID; the isLeaf column is not written here and is left to the
				// refresh on the next line.
				db.update("Categories", values, "ID="+category.getCategoryId(), null);
				FinanceQueries.refreshCategoryLeafFlags(getContext());
				
				setMessage(AccountCodes.accountCode1312);
			} catch (Exception e) {
				setMessage(AccountCodes.accountCode1313);
			} finally {
				if (db != null) db.close();
				if (helper != null) db.close();
			}				
		} else {
			setMessage(response);
		}		
	}
	
	public void setCategory(Category c) {
		category = c;
	}

}
