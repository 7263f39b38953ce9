/*
 * Reads one Categories row by id into a new Category object and returns it as the payload. Callers
 * set the id and context, call load(), and should check getMessage(). It reports 0005 when either
 * is missing and 1305 on success. Any exception gives 1306, including when no row has the id,
 * because reading an empty cursor throws.
 */
package com.welnenor.hesaptut.category.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

public class LoadCategoryTask extends MessageBase {
	
	private int categoryId;
	private Category category;
	
	
	public LoadCategoryTask(){
		// noValue marks the id as unset, so load() reports 0005 until setCategoryId is called.
		this.categoryId =  noValue;
	}
	
	

	private String resolveStatus() {
		String ret = AccountCodes.accountCode0005;
		
		if (this.getContext() != null && noValue != this.categoryId ){
			
			ret = AccountCodes.accountCode0000;
		
		}
		
		return ret;

	}
	
	public void load() {
		
		String status = resolveStatus();
		
		if ( !AccountCodes.accountCode0000.equals(status)) {
			
			this.setMessage( AccountCodes.accountCode0005 );
			
		} else {

			AppDatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			
			try {
				
				dbHelper = new AppDatabaseHelper( this.getContext() );
				db = dbHelper.getWritableDatabase();
	 
				this.category = new Category();
				Cursor allRows = db.query("Categories", new String[]{"Type", "UpCategory","Name", "isLeaf" },
						"ID=" + categoryId, null, null, null, null);
				// Only the first matching row is read; if no row matches, the getInt below throws
				// and the catch block sets 1306.
				allRows.moveToNext();
				// The id is taken from the request, not the row, since the query returns only
				// Type, UpCategory, Name and isLeaf.
				this.category.setCategoryId(categoryId);
				this.category.setType(allRows.getInt(0));
				this.category.setParentId(allRows.getInt(1));
				this.category.setName(allRows.getString(2));
				this.category.setIsLeaf(allRows.getInt(3));
				
				// The payload is set only on success, so after 1306 this call has not set a
				// payload.
				this.setMessage( AccountCodes.accountCode1305 );
				this.setPayload(this.category);
	 
			} catch (Exception e) {
				this.setMessage( AccountCodes.accountCode1306 );
			} finally {
				if (db != null)
					db.close();
				if (dbHelper != null)
					dbHelper.close();
			}
			
			
		}
		
	}
	

	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	


}
