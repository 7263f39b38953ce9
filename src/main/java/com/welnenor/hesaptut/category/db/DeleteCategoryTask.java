/*
 * Deletes one category row by id and then recomputes the leaf flags. Callers set the id and
 * context, call delete(), and read the outcome from getMessage(): 0005 when input is missing, 1309
 * on success, 1310 on any exception.
 */
package com.welnenor.hesaptut.category.db;

import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

public class DeleteCategoryTask extends MessageBase {
	
	private int categoryId;
	
	public DeleteCategoryTask(){
		// noValue marks the id as unset, so delete() reports 0005 until setCategoryId is called.
		this.categoryId =  noValue;
	}

	private String resolveStatus() {
		
		
		String ret = AccountCodes.accountCode0005;
		
		if (  noValue !=  this.categoryId && this.getContext() != null  ){
			ret = AccountCodes.accountCode0000;
		}
		
		return ret;

	}
	
	public void delete() {
		
		String status = resolveStatus();

		if ( !AccountCodes.accountCode0000.equals(status) ) {
			
			this.setMessage(status);
			
		} else {

			AppDatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			
			try {
				
				dbHelper = new AppDatabaseHelper( this.getContext() );
				db = dbHelper.getWritableDatabase();
				// This statement removes only the row with this id; child rows and transactions
				// are not touched by it.
				db.execSQL("DELETE FROM Categories WHERE ID="	+ categoryId);

				// Removing a row can change which categories have children, so the leaf flags are
				// recomputed after the delete.
				FinanceQueries.refreshCategoryLeafFlags( this.getContext() );

				this.setMessage( AccountCodes.accountCode1309 );
				
	 
			} catch (Exception e) {
				this.setMessage( AccountCodes.accountCode1310 );
			} finally {
				if (db != null)
					db.close();
				if (dbHelper != null)
					db.close();
			}
			
			
		}
		
	}
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	

}
