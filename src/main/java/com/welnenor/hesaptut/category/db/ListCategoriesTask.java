/*
 * Builds a labelled list of categories for spinners. It turns the set types, parent, leaf filter
 * and exclusions into a WHERE clause over the Categories table, sorts the rows by name and returns
 * LabeledInt entries (name, id) as the payload. On success the list always begins with one
 * synthetic entry, either an all item or a no-parent item. Callers must set types, context and an
 * upCategoryId before load(), and check getMessage() for 1303 before using the payload.
 */
package com.welnenor.hesaptut.category.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.transactions.filter.CategoryFilter;

import java.util.ArrayList;

public class ListCategoriesTask extends MessageBase {


	/**
	 * Each element is concatenated into the SQL as text, so it must be a type number; an empty
	 * list adds no Type condition at all.
	 */
	private ArrayList types;
	/**
	 * Values for setLeafFilter: LEAF_ONLY adds isLeaf=1, NON_LEAF_ONLY adds isLeaf=0, and ALL, the
	 * default, adds nothing.
	 */
	public static int LEAF_ONLY = 1;
	public static int NON_LEAF_ONLY = 2;
	public static int ALL = 3;
	
	/**
	 * Parent to filter on: the default noValue makes load() report 0005, and Category.ANY_PARENT
	 * skips the parent condition.
	 */
	private int upCategoryId;
	private int leafFilter;
	/**
	 * includeAll puts a category_all entry valued CategoryFilter.ALL_ID first, in place of the
	 * noUpCategory entry.
	 */
	private boolean includeAll;
	/**
	 * excludeUsed keeps only categories with zero transactions, at the cost of one count query per
	 * row.
	 */
	private boolean excludeUsed;
	/**
	 * When set, the leading noUpCategory entry carries upCategoryId as its value instead of 0.
	 */
	private boolean includeNoUpCategory;
	/**
	 * Id of one row to leave out of the result.
	 */
	private int excludedId;
	
	private ArrayList categories;
	
	
	public ListCategoriesTask(){
		this.upCategoryId = noValue;
		this.leafFilter = ALL;
		this.includeAll = false;
		this.excludeUsed = false;
		this.includeNoUpCategory = false;
		this.excludedId = noValue; 
	}

	private String resolveStatus() {
		
		String ret = AccountCodes.accountCode0005;
		
		if ( this.types!=null && 
			 this.getContext() != null && 
			 noValue!=this.upCategoryId){
			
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
				
				// The clause starts with ID>0 so that every later condition can be added with a
				// leading AND.
				String query = "ID>0";
				
				// Example: types [2, 0] give "ID>0 AND (Type=2 OR Type=0) ", and with upCategoryId
				// 5 and LEAF_ONLY the clause goes on with " AND UpCategory=5 AND isLeaf=1 ".
				if(this.types.size() > 0){
					query += " AND (";
					for(int i = 0; i < this.types.size(); i++){
						if(i+1==this.types.size()){
							query += ("Type=" + this.types.get(i));
						}else{
							query += ("Type=" + this.types.get(i) + " OR ");
						}
						
					}
					query += ")";
					query += " ";
				}

				// An upCategoryId of ANY_PARENT lists categories under any parent.
				if (Category.ANY_PARENT != this.upCategoryId) {
					query += " AND UpCategory=" + this.upCategoryId;
				}
				
				if (LEAF_ONLY == this.leafFilter){
					query += " AND isLeaf=1 ";
				} else if (NON_LEAF_ONLY == this.leafFilter){
					query += " AND isLeaf=0 ";
				}
				
				
				String[] columnsToReturn = { "ID", "Type", "UpCategory", "Name" };
				dbHelper = new AppDatabaseHelper( this.getContext() );
				db = dbHelper.getReadableDatabase();
				// Rows come back ordered by Name, so the entries after the synthetic one are in
				// alphabetical order.
				Cursor allRows = db.query("Categories", columnsToReturn, query, null, null, null, "Name");
				// The cursor is put on the first row before the loop, and each pass reads the
				// current row and then advances; with zero rows the loop body never runs.
				allRows.moveToNext();

				int numOfRows = allRows.getCount();
				categories = new ArrayList();
				// The context is cast to Activity to read string resources, so it must be an
				// Activity; any other context ends in the catch block with 1304.
				Activity activity = (Activity)this.getContext(); 
				
				if(this.includeAll){
					categories.add(new LabeledInt(activity.getResources().getString(R.string.category_all),CategoryFilter.ALL_ID));
					
				}else{
					
					if(this.includeNoUpCategory){
						categories.add(new LabeledInt(activity.getResources().getString(R.string.noUpCategory), this.upCategoryId));
					}else{
						categories.add(new LabeledInt(activity.getResources().getString(R.string.noUpCategory),0));
					}
					
				}
				
				for (int i = 0; i < numOfRows; i++) {
					// Column 0 is ID and column 3 is Name, matching columnsToReturn.
					if(excludedId != allRows.getInt(0)){
						if(this.excludeUsed){
							int transactionCount = FinanceQueries.countCategoryTransactions(this.getContext(), allRows.getInt(0));
							if(transactionCount==0){
								categories.add( new LabeledInt( allRows.getString(3), allRows.getInt(0)));
							}	
						}else{
							categories.add( new LabeledInt( allRows.getString(3), allRows.getInt(0)));
						}
					}
					allRows.moveToNext();
				}
				// On failure no new payload is set by this call, so callers should check for 1303
				// first.
				this.setPayload(categories);
				this.setMessage( AccountCodes.accountCode1303 );
	 
			} catch (Exception e) {
				this.setMessage( AccountCodes.accountCode1304  );
			} finally {
				if (db != null)
					db.close();
				if (dbHelper != null)
					dbHelper.close();
			}
			
			
		}
		
	}
	
	/**
	 * @param types the types to set
	 */
	public void setTypes(ArrayList types) {
		this.types = types;
	}

	/**
	 * @param upCategoryId the upCategoryId to set
	 */
	public void setUpCategoryId(int upCategoryId) {
		this.upCategoryId = upCategoryId;
	}

	/**
	 * @param includeAll the includeAll to set
	 */
	public void setIncludeAll(boolean includeAll) {
		this.includeAll = includeAll;
	}

	/**
	 * @param leafFilter the leafFilter to set
	 */
	public void setLeafFilter(int leafFilter) {
		this.leafFilter = leafFilter;
	}

	/**
	 * @param excludeUsed the excludeUsed to set
	 */
	public void setExcludeUsed(boolean excludeUsed) {
		this.excludeUsed = excludeUsed;
	}

	/**
	 * @param excludedId the excludedId to set
	 */
	public void setExcludedId(int excludedId) {
		this.excludedId = excludedId;
	}
	
	/**
	 * @param includeNoUpCategory the includeNoUpCategory to set
	 */
	public void setIncludeNoUpCategory(boolean includeNoUpCategory) {
		this.includeNoUpCategory = includeNoUpCategory;
	}

	
	
}
