/*
 * Inserts one category row from a Category object and reports the outcome through MessageBase. It
 * reports 0005 when the context or category is missing and 1314 for a blank name. On success it
 * reports 1301 and sets getInsertedId(). It reports 1302 when SQLite rejects the row and 0006 on
 * an exception. After a successful insert it recomputes the leaf flags.
 */
package com.welnenor.hesaptut.category.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

public class InsertCategoryTask extends MessageBase {
	
	private Category category;
	/**
	 * Row id returned by SQLiteDatabase.insert: 0 until an insert runs, and -1 when the insert
	 * failed.
	 */
	private long insertedId;
	
	

	private String resolveStatus() {
		String ret = AccountCodes.accountCode0005;
		
		if ( this.getContext() != null && this.category!=null ){
			
			ret = AccountCodes.accountCode0000;
			
			// A blank name is checked only after context and category are known to be non-null, so
			// a null category reports 0005, not 1314.
			if (ResultStringUtils.isBlank( this.category.getName() )) {
				ret = AccountCodes.accountCode1314;
			}
			
			
		}
		
		return ret;

	}
	
	public void insert() {
		
		String status = resolveStatus();
		
		if ( !AccountCodes.accountCode0000.equals(status)) {
			
			this.setMessage(status);
			
		} else {

			AppDatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			
			try {
				
				dbHelper = new AppDatabaseHelper( this.getContext() );
				db = dbHelper.getWritableDatabase();
					
	 
				// values is not declared here, so it is a field inherited from MessageBase, not a
				// local.
				values = new ContentValues();
				values.put("Type", this.category.getType() );
				values.put("UpCategory", this.category.getParentId() );
				values.put("Name",  this.category.getName() );
				// A new category has no children yet, so it is stored as a leaf; the refresh below
				// brings the other rows' flags in line with the new tree.
				values.put("isLeaf",  1);
		 
				// SQLiteDatabase.insert returns -1 on failure instead of throwing, which is why
				// the result is checked apart from the catch block.
				this.insertedId = db.insert( "Categories", null, values);
				
				if( this.insertedId != -1  ){

					FinanceQueries.refreshCategoryLeafFlags( this.getContext() );

					this.setMessage( AccountCodes.accountCode1301 );
				}else{
					this.setMessage( AccountCodes.accountCode1302 );
				}
				
	 
			} catch (Exception e) {
				this.setMessage( AccountCodes.accountCode0006 );
			} finally {
				if (db != null)
					db.close();
				if (dbHelper != null)
					dbHelper.close();
			}
			
			
		}
		
	}
	
	
	
	/**
	 * @param category the category to set
	 */
	public void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * @return the insertedId
	 */
	public long getInsertedId() {
		return insertedId;
	}

	
	
	

}
