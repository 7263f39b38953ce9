/*
 * Holds one category's fields (id, name, type code, parent id and a leaf flag) as a mutable bean,
 * plus integer constants that callers use for type codes and for the root parent id. Its only
 * database access is countTransactions. That method opens its own helper, counts the Transactions
 * rows that point at this category, and closes everything again before it returns.
 */
package com.welnenor.hesaptut.category;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;

public class Category {
	public static int ANY_TYPE = 0;
	public static int ROOT_ID = 0;
	public static int INCOME = 1;
	public static int EXPENSE = 2;
	public static int COMMON = 3;

	public static int ANY_PARENT = -1;
	public static int ALL_CATEGORIES = -1;

	private int categoryId;
	private String name;
	private int type;
	private int parentId;
	private int isLeaf;

	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * Reads the ID column of every matching row and returns the cursor's row count, which is 0
	 * when no transaction uses this category. It uses the categoryId currently set, so a category
	 * built without an id is counted as id 0.
	 */
	public int countTransactions(Context context) {
		AppDatabaseHelper helper = new AppDatabaseHelper(context);
		SQLiteDatabase database = helper.getReadableDatabase();

		String[] columns = new String[] { "ID" };
		// categoryId is an int, so it is written into the clause unquoted.
		String where = "Category=" + categoryId;
		Cursor dbCursor = database.query("Transactions", columns, where, null, null, null,
				null);

		int count = dbCursor.getCount();
		dbCursor.close();
		database.close();
		helper.close();
		return count;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setIsLeaf(int isLeaf) {
		this.isLeaf = isLeaf;
	}

	public int getIsLeaf() {
		return isLeaf;
	}

}
