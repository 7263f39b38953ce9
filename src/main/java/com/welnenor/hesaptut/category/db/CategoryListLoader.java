/*
 * Builds a list of categories from the Categories table, filtered by type and by parent and
 * ordered by name, with the parent category optionally placed at the head. Callers set the
 * context, parent id, type list and parent flag, then call load and read the message and payload
 * that the base class holds. The status check runs first, so the database is never opened when no
 * context is set.
 */
package com.welnenor.hesaptut.category.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

import java.util.ArrayList;

public class CategoryListLoader extends MessageBase {
	
	/**
	 * Replaced with a new list on each successful load and stays null until then.
	 */
	private ArrayList categories;
	/**
	 * The UpCategory filter is skipped only when this is ANY_PARENT.
	 */
	private int upCategoryId = noValue;
	/**
	 * An empty list adds no type filter, so categories of every type are returned.
	 */
	private ArrayList types = new ArrayList();
	private boolean includeParent = false;

	/**
	 * Returns accountCode0005 when no context is set and accountCode0000 otherwise; load treats
	 * only accountCode0000 as the go-ahead.
	 */
	public String resolveStatus() {
		return (getContext() == null) ?AccountCodes.accountCode0005 : AccountCodes.accountCode0000;
	}
	
	public void setUpCategoryId(int upCategoryId) {
		this.upCategoryId = upCategoryId;
	}
	
	public void setTypes(ArrayList types) {
		this.types = types;
	}
	
	public void setIncludeParent(boolean includeParent) {
		this.includeParent = includeParent;
	}
	
	public void load() {

		SQLiteDatabase db = null;
		String response = resolveStatus();

		if (AccountCodes.accountCode0000.equals(response)) {
			AppDatabaseHelper helper = null;

			try {
				// Starting from "ID>0" lets each later filter begin with " AND " without a check
				// for being first.
				String whereClause = "ID>0";

				// The types are ORed inside parentheses, so types [1, 3] give "ID>0 AND (Type=1 OR
				// Type=3) ".
				if (types.size() > 0) {
					whereClause += " AND (";
					for (int i=0; i<types.size(); i++) {
						if (i+1 == types.size()) {
							whereClause+= "Type="+types.get(i);
						} else {
							whereClause += "Type="+types.get(i)+" OR ";
						}
					}
					whereClause += ") ";
				}
				
				if (Category.ANY_PARENT != upCategoryId) {
					whereClause += " AND UpCategory="+upCategoryId;
				}
				
				String [] columns = {"ID","Type","UpCategory","Name", "isLeaf"};

				helper = new AppDatabaseHelper(getContext());
				db = helper.getReadableDatabase();
				Cursor cursor = db.query("Categories", columns, whereClause,
						null, null, null, "Name");
				// Moves the cursor from before the first row onto the first row, so the loop can
				// read a row before it advances.
				cursor.moveToNext();
				
				int size = cursor.getCount();
				categories = new ArrayList();
				
				// Prepend the parent category as a navigation entry
				if (includeParent) {
					
					Category c = new Category();
					LoadCategoryTask loader = new LoadCategoryTask();
					loader.setContext(getContext());
					loader.setCategoryId(upCategoryId);
					loader.load();
					
					// On any other message from the lookup, the entry is built from a new empty
					// Category instead.
					if (AccountCodes.accountCode1305.equals(loader.getMessage())) {
						c = (Category) loader.getPayload();
					}
					
					c.setName(getContext().getString(R.string.parent)+c.getName());
					categories.add(c);
				}

				for (int i=0; i<size; i++) {
					Category c = new Category();
					c.setCategoryId(cursor.getInt(0));
					c.setType(cursor.getInt(1));
					c.setParentId(cursor.getInt(2));
					c.setName(cursor.getString(3));
					c.setIsLeaf(cursor.getInt(4));
					
					categories.add(c);
					cursor.moveToNext();
				}
				cursor.close();
				
				setMessage(AccountCodes.accountCode1307);
				setPayload(categories);

			} catch (Exception e) {
				// Any exception, including one from the parent lookup, skips setPayload and
				// reports accountCode1308.
				setMessage(AccountCodes.accountCode1308);
			} finally {
				// Runs on success and on failure, so the database and helper are released either
				// way.
				if (db != null) db.close();
				if (helper != null) helper.close();
			}
		} else {
			setMessage(response);
		}
	}
}
