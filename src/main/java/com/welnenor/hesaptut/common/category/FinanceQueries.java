/*
 * Static helpers that read and change the finance database, each opening its own
 * AppDatabaseHelper. They count categories and transactions, sum incoming and outgoing amounts
 * under optional filters, and total account balances after converting them into the main currency.
 * They also walk the category tree to collect leaf IDs and delete categories along with their
 * transactions. Filters are built as SQL where clauses by string concatenation over the
 * Transactions, Categories and Accounts tables. Category filters in the income and outgoing totals
 * go through getLeafCategoryIds and collectCategoryIds, which rely on each category's leaf flag;
 * the two flag-refresh methods recompute that flag. The remaining methods build LabeledInt or
 * ItemState lists for pickers.
 */
package com.welnenor.hesaptut.common.category;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.CategoryListLoader;
import com.welnenor.hesaptut.category.db.DeleteCategoryTask;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.currency.AmountItem;
import com.welnenor.hesaptut.common.currency.ItemState;
import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds no state: every member is static and gets its data from the Context or database passed in.
 */
public class FinanceQueries {

	/**
	 * Counts the cursor rows of Categories whose UpCategory equals the given id, so only direct
	 * children are counted. For example, a parent with children 4 and 5 gives 2.
	 */
	public static int countSubCategories(Context context, int upCategoryId) {
		
		// Stays -1 if opening the database or running the query throws, so a negative result means
		// failure rather than zero children.
		int recordSize = -1;
		
		SQLiteDatabase db = null;
		AppDatabaseHelper dh = null;
		Cursor c = null;
		
		String [] cols = { "ID" };
		String currentClause = "UpCategory=" + upCategoryId;

		try {
			dh = new AppDatabaseHelper(context);
			db = dh.getReadableDatabase();
	
			c = db.query("Categories", cols, currentClause, null, null, null, null);
			
			recordSize = c.getCount();
			
		}
		catch(Exception e){}		
		return recordSize;
	}
	
	
	/**
	 * Starts from "ID>0" so that every optional filter can be appended with " AND". For type and
	 * category, 0 means no filter. For the account, both 0 and -1 mean all accounts. The date
	 * range applies only when both bounds are given.
	 */
	public static int countTransactions(Context context, int transactionType, 
			String leftDate, String rightDate,
			int category, int accountId) {
		
		int recordSize = -1;
		String currentClause = "ID>0";
		
		// Matches either side of a transaction, so a transfer between accounts 4 and 7 is counted
		// for account 4 and also for account 7.
		if(accountId != 0 && accountId != -1) {
			currentClause += " AND (RisingAccount=" + accountId + " OR DecreasingAccount=" + accountId + ") ";
		}
			
		if(transactionType != 0 ) {
			currentClause += " AND Type=" + transactionType;}			
		
		if(category != 0) {
			// Matches the category itself plus its direct children through the subquery; deeper
			// descendants are not included.
			currentClause += " AND (Category=" + category + " OR Category IN (Select ID FROM Categories Where UpCategory=" + category + ")) ";}
			
		
		if(!(leftDate == null || rightDate == null) ) {
			// Dates are compared as text, so the bounds must use the same zero-padded
			// year/month/day layout as the stored Date values for the range to order correctly.
			currentClause += " AND ((Date BETWEEN '" + leftDate + "' AND '" + rightDate + "') OR Date='" + rightDate + "')";
		}

		// count(*) without GROUP BY always returns exactly one row, even when nothing matches, so
		// moveToFirst succeeds and getInt(0) yields 0 for no matches.
		String [] cols = {"count(*)"};		
		AppDatabaseHelper dh = new AppDatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor c = db.query("Transactions", cols, currentClause, null, null,null, null);
		
		c.moveToFirst();
		recordSize = c.getInt(0);
	
		return recordSize;
	}
	
	
	/**
	 * Counts only transactions stored directly under this category; subcategories are not
	 * included. The result is the cursor's row count over the ID column.
	 */
	public static int countCategoryTransactions(Context context, int categoryId) {
		
		int recordSize = -1;
		
		String [] cols = {"ID"};
		String currentClause = "Category=" + categoryId;

		AppDatabaseHelper dh = new AppDatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor c = db.query("Transactions", cols, currentClause, null, null,null, null);
		recordSize = c.getCount();
		return recordSize;
	}

	/**
	 * Same count as countCategoryTransactions, but it runs on the database the caller passes in,
	 * so the caller owns that connection.
	 */
	public static int countTransactionsByCategory(SQLiteDatabase db, int categoryID) {
		
		int recs = 0;
		
		String [] cols = {"ID"};
		String clause = "Category=" + categoryID;
		
		Cursor c = db.query("Transactions", cols, clause, null, null, null, null);
		recs = c.getCount();
		
		return recs;
	}

	/**
	 * Reads Balance, initialAmount and currencyCode for every account. Each non-blank amount is
	 * parsed and rounded to two places half-even, converted into the main currency, and added to
	 * its running total. The result is the formatted sum of both totals. No accounts gives "0",
	 * and any exception, such as an unparseable amount, leaves "Error".
	 */
	public static String getTotalBalance(Context context) {
		
		String mainCurr = CurrencyUtils.getMainCurrency(context);
		
		String currentClause = "Balance";
		String initialClause = "initialAmount";
		String currencyClause = "currencyCode";
		
		String [] cols = { currentClause, initialClause, currencyClause };
		// Returned unchanged when an exception is swallowed below.
		String retValue = "Error";
		
		SQLiteDatabase db = null;
		AppDatabaseHelper dh = null;
		Cursor c = null;
		
		try {
			
			dh = new AppDatabaseHelper(context);
			db = dh.getReadableDatabase();

			BigDecimal currentTotal = BigDecimal.ZERO;
			BigDecimal initialTotal = BigDecimal.ZERO;
				
			c = db.query("Accounts", cols, null, null, null, null, null);
			if(c != null && c.getCount() > 0) {
				c.moveToFirst();
				for(int i = 0; i < c.getCount(); i++) {
					String curr = CurrencyUtils.resolveCurrency(context, c.getString(2));
					BigDecimal cur = BigDecimal.ZERO;
					BigDecimal ini = BigDecimal.ZERO;
					// A blank stored amount counts as zero instead of failing BigDecimal parsing.
					// A stored 10.005 becomes 10.00, because half-even rounds toward the even
					// digit.
					if(!ResultStringUtils.isBlank(c.getString(0))) {
						cur = new BigDecimal(c.getString(0)).setScale(2, RoundingMode.HALF_EVEN);}
					if(!ResultStringUtils.isBlank(c.getString(1))) {
						ini = new BigDecimal(c.getString(1)).setScale(2, RoundingMode.HALF_EVEN);}
					
					BigDecimal exchangedCur = ExchangeRateUtils.convert(context, curr, mainCurr, cur);
					BigDecimal exchangedIni = ExchangeRateUtils.convert(context, curr, mainCurr, ini);
					
					currentTotal = currentTotal.add(exchangedCur).setScale(2, RoundingMode.HALF_EVEN);
					initialTotal = initialTotal.add(exchangedIni).setScale(2, RoundingMode.HALF_EVEN);
					
					c.moveToNext();
				}
				// The figure shown adds both totals; for example, balances of 150.00 plus initial
				// amounts of 50.00 give 200.00 before formatting.
				BigDecimal totalValue = currentTotal.add(initialTotal);			
				retValue = CurrencyUtils.formatCurrency(totalValue, mainCurr);
			}
			else {
				
				// Unlike the normal path, this value is not passed through formatCurrency.
				retValue = "0";
				
			}
		}
		catch(Exception e){
			
		}

		return retValue;
	}
	
	
	/**
	 * [3, 7, 9] gives "3, 7, 9", and an empty list or null (a category not found) gives "".
	 */
	private static String joinWithCommas(ArrayList array) {
		
		// Elements are appended through string concatenation, so each one appears as its toString
		// text.
		String joined = "";
		
		for(int i = 0; array != null && i < array.size(); i++) {
			
			if(i == 0) {
				joined += array.get(i);
			}
			else {
				joined += ", " + array.get(i);}
		}
		
		return joined;
	}	
	

	/**
	 * Sums mainCurrencyAmount over transactions joined to their category. EXPENSE adds the literal
	 * "t.Type=1" and INCOME adds "t.Type=2"; any other type adds no type filter. categRange 1
	 * selects the month lastMonth of thisYear, and 2 selects all of thisYear. Any other range
	 * leaves both bounds empty, so the clause becomes "between '' and ''" and only rows with an
	 * empty Date can match.
	 */
	public static BigDecimal getCategoryTotal(Context context, int categType, int categRange, String lastMonth, String thisYear) {
	
		String incomingClause = "t.ID>0 and c.ID = t.Category ";
		
		if(categType == Transaction.EXPENSE) {
			incomingClause += "and t.Type=1 ";
		}
		else if(categType == Transaction.INCOME) {
			incomingClause += "and t.Type=2 ";
		}
		String timeClause = "";
		
		String leftDate = "";
		String rightDate ="";
		
		if(categRange == 1) {
			leftDate = thisYear + "/" + lastMonth + "/01";
			// Day 31 is used for every month: since dates compare as text, "/31" sorts at or after
			// every real day of that month. lastMonth must be zero-padded, such as "03", for this
			// to hold.
			rightDate = thisYear + "/" + lastMonth + "/31";
		}	
		else if(categRange == 2) {
			leftDate = thisYear + "/01/01";
			rightDate = thisYear + "/12/31";
		}
		
		timeClause += "and date between '" + leftDate + "' and '" + rightDate + "'";
		
		String clause = incomingClause + timeClause;
		
		// With no GROUP BY, the aggregate yields a single row, and only column 0 (the sum) is read
		// below.
		String [] columns = { "Sum(t.mainCurrencyAmount) as total, c.Name as name" };
		
		AppDatabaseHelper dh = new AppDatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		
		Cursor c = db.query("Transactions as t, Categories as c", columns, clause, null, null, null,"total desc");
		
		c.moveToNext();
		BigDecimal categoryTotal = BigDecimal.ZERO;
		
		// A SUM over no matching rows is NULL; that null or blank result becomes 0.00 here.
		if(ResultStringUtils.isBlank(c.getString(0))) {
			
			categoryTotal = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_EVEN);
			
		}
		else {
			
			// The double is converted with BigDecimal.valueOf and then rounded half-even, so a sum
			// read as 12.345 becomes 12.34.
			categoryTotal = BigDecimal.valueOf(c.getDouble(0)).setScale(2, RoundingMode.HALF_EVEN);
		}
		
		return categoryTotal;
		
	}
	
	/**
	 * Sums money arriving in accounts (the RisingAccount side) under the given filters. These are:
	 * a single account, where 0 or -1 means none; a list of accounts, joined with OR; a type; a
	 * category expanded to its leaf IDs; one or two date bounds; and a case-insensitive match on
	 * Explanation. A final set of type codes, chosen by whether one account is targeted, is always
	 * added. The result is the sum of mainCurrencyAmount or transferAmount, rounded to two places.
	 * Database failures leave zero.
	 */
	public static BigDecimal getIncomingTotal(Context context, int transactionType,
			String leftDate, String rightDate,
			int categoryId,  int accountId, ArrayList accountIds, String searchString, boolean isMainCurrency)
			{
			
		// Becomes true when exactly one account is targeted; a single account then counts a wider
		// set of type codes below.
		Boolean singleCall = false;
		String incomingClause = "ID>0";
		
		if(accountId != 0 && accountId != -1) {
			singleCall = true;
			// If both accountId and accountIds are given, the two conditions are joined with AND,
			// so a row must satisfy both.
			incomingClause += " AND RisingAccount=" + accountId + " ";
		}
		if(accountIds != null) {
			
			if(accountIds.size() > 0) {
			
				// A list holding one id is treated like a single accountId when the type codes are
				// chosen.
				if(accountIds.size() == 1) {
					singleCall = true;
				}

				incomingClause += " AND ( ";

				for (int i = 0; i < accountIds.size(); i++) {

					// Elements must be Integer. This cast runs outside the try block, so a
					// ClassCastException here reaches the caller.
					Integer value = (Integer) accountIds.get(i);

					if (i != 0) {
						incomingClause += " OR ";
					}

					// For ids [4, 7], the loop produces " AND (  RisingAccount=4 OR
					// RisingAccount=7 ) ".
					incomingClause += " RisingAccount=" + value + "  ";

				}


				incomingClause += " ) ";

			}
		}
		// LOAN_PAYMENT is left out here because it is turned into its own set of type codes
		// further down. Any other type given here is ANDed with that later set, so only codes that
		// also belong to the set can match.
		if(transactionType != 0 && transactionType != Transaction.LOAN_PAYMENT) {
			incomingClause += " AND Type=" + transactionType;
		}
		if(categoryId != 0) {
		// An unknown category makes getLeafCategoryIds return null, and joinWithCommas turns that
		// into "". The clause then reads "Category IN ()", which SQLite accepts and which matches
		// no row. This lookup runs before the try block, so its failures propagate to the caller.
		incomingClause += " AND Category IN (" + joinWithCommas(getLeafCategoryIds(categoryId, context)) + ") ";}	
		
	
		// Two bounds form an inclusive range; a single bound is open-ended on the other side; no
		// bounds means no date filter.
		if(leftDate != null && rightDate != null) {
			incomingClause += " AND ((Date BETWEEN '" + leftDate + "' AND '" + rightDate + "') OR Date='" + rightDate + "')";
		}
		else if(leftDate != null) {
			incomingClause += " AND Date >= '" + leftDate + "' ";
		}
		else if(rightDate != null) {
			incomingClause += " AND Date <= '" + rightDate + "' ";
		}

		
		if(searchString != null) {
			
			// Quotes are doubled so the search text stays inside the SQL literal
			searchString = searchString.toUpperCase().replace("'", "''");
			// The upper-cased text is compared with upper(Explanation), making the match
			// case-insensitive. Any % or _ in the search text still act as LIKE wildcards.
			incomingClause += " AND upper(Explanation) like '%" + searchString + "%' ";}

		/*
		 *  Defining the clauses are done, so we can start building the SQL.
		 */
		
		// The counted types differ between a single account and all accounts
		if(singleCall) {
			// For example, loan payments for one account count types 7 and 9, while across all
			// accounts only type 7 is counted.
			if(transactionType == Transaction.LOAN_PAYMENT){
				incomingClause += " AND (Type=7 OR Type=9) ";
			}
			else {
				incomingClause += " AND (Type=1 OR Type=3) ";}
		}
		else {
			if(transactionType == Transaction.LOAN_PAYMENT) {
				incomingClause += " AND (Type=7) ";
			}
			else {
				incomingClause += " AND (Type=1) ";
			}
		}
		
		// Chooses between the converted mainCurrencyAmount column and the transferAmount column.
		String [] cols = { isMainCurrency ? "Sum(mainCurrencyAmount)" : "Sum(transferAmount)" };
		
		SQLiteDatabase db = null;
		AppDatabaseHelper dh = null;
		Cursor c = null;
		
		BigDecimal incomeTotal = BigDecimal.ZERO;
	
		try {
			dh = new AppDatabaseHelper(context);
			db = dh.getReadableDatabase();
			
			
			// An aggregate without GROUP BY returns one row, so the loop below runs once, and the
			// ordering has no effect on the sum.
			c = db.query("Transactions", cols, incomingClause, null, null,null, " Date Desc,Time Desc");
			c.moveToNext();
			
			int recordSize = c.getCount();
			
			for(int i = 0; i < recordSize; i++) {
	
				// A NULL sum (no matching rows) adds zero, but still sets the total to scale 2.
				if(ResultStringUtils.isBlank(c.getString(0))) {
					
					incomeTotal = incomeTotal.add(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_EVEN);
					
				}
				else {
					
					BigDecimal bd = BigDecimal.valueOf(c.getDouble(0));
			
					// The sum is rounded half-even to two places, so 99.995 becomes 100.00.
					incomeTotal = incomeTotal.add(bd.setScale(2, RoundingMode.HALF_EVEN));
					
				}	
			}
						
			
		}
		catch (SQLiteException e) {
		
			// SQLite errors are printed, while every other Throwable is dropped silently; in both
			// cases the total built so far is returned.
			e.printStackTrace();
		
		}
		catch (Throwable e) {
		
		}
		finally {
			// Each resource is closed only if it was assigned, since the failure may have happened
			// before that step.
			if(db != null) {
				db.close();
			}
			if(dh != null) {
				dh.close();
			}
			if(c != null) {
				c.close();
			}
		}
		return incomeTotal;
	}
	
		
	
	/**
	 * Loads the category and returns null if it is not found, or [its id] if it is a leaf.
	 * Otherwise it returns the IDs of all its leaf descendants, collected depth-first. For
	 * example, category 2 with a leaf child 5 and a non-leaf child 6 that has leaf 9 gives [5, 9].
	 */
	public static ArrayList getLeafCategoryIds(int category,Context c) {
	
		ArrayList leafCategoryIds = new ArrayList();		
		LoadCategoryTask task = new LoadCategoryTask();
		task.setContext(c);
		task.setCategoryId(category);
		task.load();
		
		// A null payload means no category has that id.
		Category tRecord = (Category) task.getPayload();
		
		if (tRecord == null) {
			leafCategoryIds = null;
			
		}
		else
		{
			/* We will collect leaf categories only. If the selected category is a leaf, then no
			 * recursive lookups will be necessary.
			 */
			
			if (tRecord.getIsLeaf() == 1) {
				
				leafCategoryIds.add(tRecord.getCategoryId());
				
			}
			else
			{
				collectCategoryIds(c, tRecord.getCategoryId(), leafCategoryIds);
			}
		}
		
		return leafCategoryIds;
		
	}

	/**
	 * Returns up to five AmountItem entries, one per category, ordered by summed
	 * mainCurrencyAmount from highest to lowest and labelled with the category name. EXPENSE
	 * filters on DecreasingAccount. Every other type value is treated as INCOME and filters on
	 * RisingAccount. Only -1 means all accounts here, so 0 filters on account 0. The method
	 * returns null when no row matches or when anything throws.
	 */
	public static ArrayList getTopCategoryTotals(int accountID, Context appContext, int type) {
		
		String all[] = new String [1];
		
		all[0] = "Category, Sum(mainCurrencyAmount) as totalAmount";
		
		try{
		AppDatabaseHelper dh = new AppDatabaseHelper(appContext);
		SQLiteDatabase db = dh.getReadableDatabase();
		
		String clause = "";
		
		if(type == Transaction.EXPENSE) {
			
			clause = "ID>0 AND Type=" + Transaction.EXPENSE;
			
			if(accountID != -1) {
				clause += " AND DecreasingAccount=" + accountID;
			}
		}
		else {
		
			clause = "ID>0 AND Type=" + Transaction.INCOME;
			
			if(accountID != -1) {
				clause += " AND RisingAccount=" + accountID;
			}

		}
		
		String groupBy = " Category";
		String orderBy = "totalAmount Desc";
		
		// Groups by Category and passes " 5" as the LIMIT argument, so at most five groups come
		// back.
		Cursor c = db.query("Transactions",all,clause,null,groupBy,null,orderBy," 5");
		int recSize = c.getCount();
		
		if((c == null)||(recSize<=0)) {
			return null;
		}
		else {
			
			ArrayList aggrArray = new ArrayList();
			c.moveToFirst();
			
			for(int i=0;i < recSize;i++) {
				
				AmountItem item = new AmountItem();
				// The amount is taken from the double as-is, without rounding to two places.
				item.setAmount(BigDecimal.valueOf(c.getDouble(1)));
				// One category load per row to get its name. A category id with no matching row
				// gives a null record, and the resulting NullPointerException is caught below, so
				// the whole method returns null.
				LoadCategoryTask categ = new LoadCategoryTask();
				categ.setContext(appContext);
				categ.setCategoryId(c.getInt(0));
				categ.load();				
				Category categRecord = (Category) categ.getPayload();
				
				String categName = categRecord.getName();
				item.setLabel(categName);
				
				aggrArray.add(item);
				c.moveToNext();
			}
			return aggrArray;
		}
		
		}
		catch(Exception e) {
			
			return null;}
	}
	
	/**
	 * Appends the IDs of all leaf descendants of upCategoryId to the caller's accumulator,
	 * recursing depth-first into non-leaf children. Duplicates are not filtered out. The
	 * UpCategory links must form a tree, since a cycle would recurse without end.
	 */
	public static void collectCategoryIds(Context c, int upCategoryId, ArrayList accumulatorArray) {
		
		CategoryListLoader task = new CategoryListLoader();
		task.setContext(c);
		task.setUpCategoryId(upCategoryId);
		task.load();
		
		ArrayList tTransactions = (ArrayList) task.getPayload();
		if (tTransactions != null && tTransactions.size() > 0) {
			Iterator tIterator = tTransactions.iterator();
			while (tIterator.hasNext()) {
				Category tCategory = (Category) tIterator.next();
				// This depends on the loaded leaf flag, so after categories are added or moved,
				// the flags should be recomputed by one of the flag-refresh methods.
				if (tCategory.getIsLeaf() == 1) {
					
					accumulatorArray.add(tCategory.getCategoryId());
					
				}
				else
				{
					collectCategoryIds(c, tCategory.getCategoryId(), accumulatorArray);
				}
			}
		}

	}
	
	/**
	 * Sets isLeaf to 0 for every category that appears as some row's UpCategory, and to 1 for all
	 * others. For example, if category 4 has UpCategory 1, then 1 becomes 0 and 4 becomes 1.
	 * UpCategory must not be NULL in any row: a single NULL makes NOT IN unknown for every row,
	 * and then no row is set to 1.
	 */
	public static void updateCategoryLeafFlags(SQLiteDatabase db) {
		
		db.execSQL("UPDATE CATEGORIES SET isLeaf=0 WHERE ID IN(SELECT DISTINCT UpCategory FROM CATEGORIES)");
		db.execSQL("UPDATE CATEGORIES SET isLeaf=1 WHERE ID NOT IN (SELECT DISTINCT UpCategory FROM CATEGORIES)");
		
	}
	
	/**
	 * Returns the Name of the account with this id. It returns "" when no row matches or a SQLite
	 * error occurs; the finally block releases whatever was opened.
	 */
	public static String getAccountName(Context context, int id) {
		
		SQLiteDatabase db = null;
		AppDatabaseHelper dh = null;
		Cursor c = null;
		
		String accountName = "";
		String [] columnsToReturn = { "Name" };
		String localClause = "ID=" + id;
		
		try {
			
			dh = new AppDatabaseHelper(context);
			db = dh.getReadableDatabase();
			
			c = db.query("Accounts", columnsToReturn, localClause, null, null, null, null);
			c.moveToNext();
			
			// The name is read only when a row exists, because moveToNext on an empty cursor
			// leaves no row to read from.
			if(c.getCount() != 0) {
				accountName = c.getString(0);}
			
		}
		catch (SQLiteException e) {
		
		}
		finally {
			if(db != null) {
				db.close();
			}
			if(dh != null) {
				dh.close();
			}
			if(c != null) {
				c.close();
			}
		}
		return accountName;
	}

	/**
	 * Mirrors getIncomingTotal on the DecreasingAccount side, with different type codes and the
	 * Amount column when isMainCurrency is false. The same rules hold for account lists, blank
	 * category results, dates and search text.
	 */
	public static BigDecimal getOutgoingTotal(Context context, int transactionType,
			String leftDate, String rightDate,
			int categoryId,  int accountId, ArrayList accountIds, String searchString, boolean isMainCurrency)
			{
			
		String localClause = "ID>0";
		Boolean singleCall = false;
		
		if(accountId != 0 && accountId != -1) {
			singleCall = true;
			localClause = "ID>0 AND DecreasingAccount=" + accountId + " ";
		}
		if(accountIds != null) {
			
			if(accountIds.size() > 0) {
			
				if(accountIds.size() == 1) {
					singleCall = true;
				}

				localClause += " AND ( ";

				for (int i = 0; i < accountIds.size(); i++) {

					Integer value = (Integer) accountIds.get(i);

					if (i != 0) {
						localClause += " OR ";
					}

					localClause += "DecreasingAccount=" + value + " ";

				}


				localClause += " ) ";

			}
		}
		if(transactionType != 0 && transactionType != Transaction.LOAN_PAYMENT) {
			localClause += " AND Type=" + transactionType;
		}
		if(categoryId != 0) {
		localClause += " AND Category IN (" + joinWithCommas(getLeafCategoryIds(categoryId, context)) + ") ";}	
		
	
		if(leftDate != null && rightDate != null) {
			localClause += " AND ((Date BETWEEN '" + leftDate + "' AND '" + rightDate + "') OR Date='" + rightDate + "')";
		}
		else if(leftDate != null) {
			localClause += " AND Date >= '" + leftDate + "' ";
		}
		else if(rightDate != null) {
			localClause += " AND Date <= '" + rightDate + "' ";
		}

		
		if(searchString != null) {
			
			// Quotes are doubled so the search text stays inside the SQL literal
			searchString = searchString.toUpperCase().replace("'", "''");
			localClause += " AND upper(Explanation) like '%" + searchString + "%' ";}

		/*
		 *  Defining the clauses are done, so we can start building the SQL.
		 */
		
		// The counted types differ between a single account and all accounts
		if(singleCall) {
			if(transactionType == Transaction.LOAN_PAYMENT){
				// For example, loan payments for one account count types 5, 6, 8 and 9, while
				// across all accounts they count 5, 6 and 8.
				localClause += " AND (Type=5 OR Type=6 OR Type=8 OR Type=9) ";
			}
			else {
				localClause += " AND (Type=2 OR Type=3) ";}
		}
		else {
			if(transactionType == Transaction.LOAN_PAYMENT) {
				localClause += " AND (Type=5 OR Type=6 OR Type=8) ";
			}
			else {
				localClause += " AND (Type=2) ";
			}
		}
		
		String [] cols = { isMainCurrency ? "Sum(mainCurrencyAmount)" : "Sum(Amount)" };
		
		SQLiteDatabase db = null;
		AppDatabaseHelper dh = null;
		Cursor c = null;
		
		BigDecimal outgoingTotal = BigDecimal.ZERO;
	
		try {
			dh = new AppDatabaseHelper(context);
			db = dh.getReadableDatabase();
			
			
			c = db.query("Transactions", cols, localClause, null, null,null, " Date Desc,Time Desc");
			c.moveToNext();
			
			int recordSize = c.getCount();
			
			// The query returns a single aggregate row, so the value is assigned directly instead
			// of being added to a running total.
			for(int i = 0; i < recordSize; i++) {
	
				if(ResultStringUtils.isBlank(c.getString(0))) {
					
					outgoingTotal = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_EVEN);
					
				}
				else {
					
					BigDecimal bd = BigDecimal.valueOf(c.getDouble(0));
			
					outgoingTotal = bd.setScale(2, RoundingMode.HALF_EVEN);
					
				}	
			}
						
			
		}
		catch (SQLiteException e) {
		
			e.printStackTrace();
		
		}
		catch (Throwable e) {
		
		}
		finally {
			if(db != null) {
				db.close();
			}
			if(dh != null) {
				dh.close();
			}
			if(c != null) {
				c.close();
			}
		}
		return outgoingTotal;
	}
	
	/**
	 * Runs the same two flag updates as updateCategoryLeafFlags, but opens its own database from
	 * the Context instead of taking one from the caller.
	 */
	public static void refreshCategoryLeafFlags(Context context) {
		
		AppDatabaseHelper dh = new AppDatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		
		db.execSQL("UPDATE CATEGORIES SET isLeaf=0 WHERE ID IN(SELECT DISTINCT UpCategory FROM CATEGORIES)");
		db.execSQL("UPDATE CATEGORIES SET isLeaf=1 WHERE ID NOT IN (SELECT DISTINCT UpCategory FROM CATEGORIES)");
		
	}
	
	/**
	 * Returns a picker list: first a "none" entry with value 0, then every account sorted by Name,
	 * as label and ID pairs.
	 */
	public static ArrayList getAccountChoices(Context context) {
		
		String [] accountCols = { "ID", "Name" };
		
		AppDatabaseHelper dh = new AppDatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		
		Cursor c = db.query("Accounts", accountCols, null, null, null, null, "Name");
		
		// Moves onto the first row before the loop reads from it; with no accounts, the loop never
		// runs.
		c.moveToNext();
		int accountSize = c.getCount();
		
		ArrayList accountChoices = new ArrayList();
		// Value 0 matches the "no account filter" meaning that countTransactions and the income
		// and outgoing totals give to account 0.
		accountChoices.add(new LabeledInt(context.getString(R.string.none), 0));
		
		for(int i = 0; i < accountSize; i++) {
			
			accountChoices.add(new LabeledInt(c.getString(1), c.getInt(0)));
			c.moveToNext();
		}
		
		return accountChoices;
	}
	
	/**
	 * Same lookup pattern as getAccountName, applied to the Categories table; it returns "" when
	 * nothing is found.
	 */
	public static String getCategoryName(Context context, int id) {
		
		SQLiteDatabase db = null;
		AppDatabaseHelper dh = null;
		Cursor c = null;
		
		String categoryName = ""; 
		String [] columnsToReturn = { "Name" };
		String localClause = "ID=" + id;
		
		try {
			
			dh = new AppDatabaseHelper(context);
			db = dh.getReadableDatabase();
			
			c = db.query("Categories", columnsToReturn, localClause, null, null, null, null);
			c.moveToNext();
			
			if(c.getCount() != 0) {
				categoryName = c.getString(0);}
			
		}
		catch (SQLiteException e) {
		
		}
		finally {
			if(db != null) {
				db.close();
			}
			if(dh != null) {
				dh.close();
			}
			if(c != null) {
				c.close();
			}
		}
		return categoryName;
	}
	
	/**
	 * Builds five ItemState entries for the type filter, each with the type code stored in the
	 * count field. The first uses 0, which countTransactions and the totals treat as no type
	 * filter, and the last uses LOAN_PAYMENT.
	 */
	public static ArrayList getTransactionTypeFilters(Context c) {


		ArrayList types = new ArrayList();
		
		ItemState allTransactionsSummary = new ItemState();
		allTransactionsSummary.setName(c.getString(R.string.all_transactions));
		allTransactionsSummary.setCount(0);
		
		ItemState allIncomeSummary = new ItemState();
		allIncomeSummary.setName(c.getString(R.string.income));
		allIncomeSummary.setCount(Transaction.INCOME);
	
		ItemState allExpenseSummary = new ItemState();
		allExpenseSummary.setName(c.getString(R.string.expense));
		allExpenseSummary.setCount(Transaction.EXPENSE);
	
		ItemState allTransferSummary = new ItemState();
		allTransferSummary.setName(c.getString(R.string.transfer));
		allTransferSummary.setCount(Transaction.TRANSFER);

		ItemState allUpcomingSummary = new ItemState();
		allUpcomingSummary.setName(c.getString(R.string.upcoming_transactions));
		allUpcomingSummary.setCount(Transaction.LOAN_PAYMENT);

		types.add(allTransactionsSummary);
		types.add(allIncomeSummary);
		types.add(allExpenseSummary);
		types.add(allTransferSummary);
		types.add(allUpcomingSummary);
		
		return types;
	}
	
	/**
	 * Returns the four period choices in order: day, week, month, year.
	 */
	public static ArrayList getIncomePeriodOptions(Context c) {
		
		ArrayList result = new ArrayList();
		
		result.add(new LabeledInt(c.getString(R.string.income_period_day), Transaction.DAILY));
		result.add(new LabeledInt(c.getString(R.string.income_period_week), Transaction.WEEKLY));
		result.add(new LabeledInt(c.getString(R.string.income_period_month), Transaction.MONTHLY));
		result.add(new LabeledInt(c.getString(R.string.income_period_year), Transaction.YEARLY));
		
		return result;
	}
	
	/**
	 * Deletes every transaction loaded for this category, one TransactionDeleter per transaction,
	 * and then the category row itself. Subcategories and their transactions are not touched;
	 * deleteCategoryRecursive handles a whole subtree.
	 */
	public static void deleteCategory(Context c, int theCategoryId) {
		TransactionListLoader tLoader = new TransactionListLoader();
		tLoader.setContext(c);
		tLoader.setCategoryFilter(theCategoryId);
		tLoader.setTypeFilter(Transaction.UNKNOWN_TYPE);
		tLoader.loadTransactions();
		ArrayList tTransactions = (ArrayList) tLoader.getPayload();
		if (tTransactions != null && tTransactions.size() > 0) {
			Iterator tIterator = tTransactions.iterator();
			while (tIterator.hasNext()) {
				Transaction tRecord = (Transaction) tIterator.next();
				TransactionDeleter deleter = new TransactionDeleter();
				deleter.setContext(c);
				deleter.setTransactionId(tRecord.getId());
				deleter.deleteTransactions();
			}
		}
		DeleteCategoryTask delTask = new DeleteCategoryTask();
		delTask.setContext(c);
		delTask.setCategoryId(theCategoryId);
		delTask.delete();
	}
	
	/**
	 * Returns three payment choices in display order, each pairing a string resource with a
	 * Transaction constant.
	 */
	public static ArrayList getPaymentTypeOptions(Context c) {
		
		ArrayList payValues = new ArrayList();
		
		String label = c.getResources().getString(R.string.cashpay);
		payValues.add(new LabeledInt(label, Transaction.CREDIT_PAYMENT));
		
		label = c.getResources().getString(R.string.cashinstall);
		payValues.add(new LabeledInt(label, Transaction.INCOME_RECURRING));
	
		label = c.getResources().getString(R.string.install);
		payValues.add(new LabeledInt(label, Transaction.EXPENSE_RECURRING));
	
		return payValues;
		
	}
	
	/**
	 * Deletes a subtree. The list holds only the direct children, since the parent is excluded. A
	 * non-leaf child is handled by recursion, which removes its own subtree and then itself. A
	 * leaf child has its transactions deleted first and then its row. The given category is
	 * deleted last. Transactions are removed only for leaf categories.
	 */
	public static void deleteCategoryRecursive(Context c, int theCategoryId) {
		CategoryListLoader tLoader = new CategoryListLoader();
		tLoader.setContext(c);
		tLoader.setIncludeParent(false);
		tLoader.setUpCategoryId(theCategoryId);
		tLoader.load();
		ArrayList tCategories = (ArrayList) tLoader.getPayload();
		if (tCategories != null && tCategories.size() > 0) {
			Iterator tIterator = tCategories.iterator();
			while (tIterator.hasNext()) {
				Category tCategory = (Category) tIterator.next();
				if (tCategory.getIsLeaf() == 0) {
					deleteCategoryRecursive(c, tCategory.getCategoryId());
					// Skips the leaf handling below, because the recursive call has already
					// deleted this child.
					continue;
				}
				TransactionListLoader tListLoader = new TransactionListLoader();
				tListLoader.setContext(c);
				tListLoader.setCategoryFilter(tCategory.getCategoryId());
				tListLoader.setTypeFilter(Transaction.UNKNOWN_TYPE);
				tListLoader.loadTransactions();
				ArrayList tTransactions = (ArrayList) tListLoader.getPayload();
				if (tTransactions != null && tTransactions.size() > 0) {
					Iterator tInnerIterator = tTransactions.iterator();
					while (tInnerIterator.hasNext()) {
						Transaction tRecord = (Transaction) tInnerIterator.next();
						TransactionDeleter deleter = new TransactionDeleter();
						deleter.setContext(c);
						deleter.setTransactionId(tRecord.getId());
						deleter.deleteTransactions();
					}
				}
				DeleteCategoryTask delTask = new DeleteCategoryTask();
				delTask.setContext(c);
				delTask.setCategoryId(tCategory.getCategoryId());
				delTask.delete();
			}
		}
		DeleteCategoryTask delTask = new DeleteCategoryTask();
		delTask.setContext(c);
		delTask.setCategoryId(theCategoryId);
		delTask.delete();
	}
	
	/**
	 * Computes the same converted totals as getTotalBalance, but keeps the balance and initial
	 * amount separate in an Account that represents all accounts. If an exception occurs, it is
	 * printed, and the summary keeps whatever was totalled before the failure.
	 */
	public static Account getAllAccountsSummary(Context c) {
		
		String mainCurr = CurrencyUtils.getMainCurrency(c);
		
		String currentClause = "Balance";
		String initialClause = "initialAmount";
		String currencyClause = "currencyCode";
		
		String [] cols = { currentClause, initialClause, currencyClause };
		
		BigDecimal currentTotal = BigDecimal.ZERO;
		BigDecimal initialTotal = BigDecimal.ZERO;
		
		try {
			
			AppDatabaseHelper dh = new AppDatabaseHelper(c);
			SQLiteDatabase db = dh.getReadableDatabase();
				
			Cursor cur = db.query("Accounts", cols, null, null, null, null, null);
			if(cur != null) {
				if(cur.getCount() > 0) {
					cur.moveToFirst();
					for(int i = 0; i < cur.getCount(); i++) {
						String curr = CurrencyUtils.resolveCurrency(c, cur.getString(2));
						BigDecimal cu = BigDecimal.ZERO;
						BigDecimal ini = BigDecimal.ZERO;
						if(!ResultStringUtils.isBlank(cur.getString(0))) {
							cu = new BigDecimal(cur.getString(0)).setScale(2, RoundingMode.HALF_EVEN);}
						if(!ResultStringUtils.isBlank(cur.getString(1))) {
							ini = new BigDecimal(cur.getString(1)).setScale(2, RoundingMode.HALF_EVEN);}
								
						BigDecimal exchangedCur = ExchangeRateUtils.convert(c, curr, mainCurr, cu);
						BigDecimal exchangedIni = ExchangeRateUtils.convert(c, curr, mainCurr, ini);
						
						currentTotal = currentTotal.add(exchangedCur).setScale(2, RoundingMode.HALF_EVEN);
						initialTotal = initialTotal.add(exchangedIni).setScale(2, RoundingMode.HALF_EVEN);
						
						cur.moveToNext();

					}

				}
			}		
			
		}
		catch(Exception e){e.printStackTrace();}
		
		Account summary = new Account();
		// -1 is the id the account filters in this class treat as all accounts.
		summary.setId(-1);
		summary.setCurrency(CurrencyUtils.getMainCurrency(c));
		summary.setBalance(currentTotal);
		summary.setInitialAmount(initialTotal);
		summary.setName(c.getString(R.string.all_accounts));
		
		return summary;
		
	}
	
	public static ArrayList getTransactionTypeOptions(Context c) {
		ArrayList result = new ArrayList();
		String label = c.getString(R.string.income);
		result.add(new LabeledInt(label, Transaction.INCOME));
		label = c.getString(R.string.expense);
		result.add(new LabeledInt(label, Transaction.EXPENSE));
		label = c.getString(R.string.transfer);
		result.add(new LabeledInt(label, Transaction.TRANSFER));
		return result;
	}
	
	/**
	 * Returns the distinct account currency codes, sorted and separated by "|", such as "EUR|USD",
	 * or "" when there are no accounts. A NULL code is appended as the text "null".
	 */
	public static String getDistinctCurrencies(Context c) {
		
		String currencyClause = "currencyCode";
		
		String [] cols = { "distinct " + currencyClause };
		
			AppDatabaseHelper dh = new AppDatabaseHelper(c);
			SQLiteDatabase db = dh.getReadableDatabase();
				
			Cursor cur = db.query("Accounts", cols, null, null, null, null, currencyClause);
			
			StringBuilder sb = new StringBuilder();			
			
			if(cur != null) {
				if(cur.getCount() > 0) {
					cur.moveToFirst();
					for(int i = 0; i < cur.getCount(); i++) {
					
						if(i != 0) {
							sb.append("|");
						}
						
						sb.append(cur.getString(0));
						cur.moveToNext();

					}

				}
			}
		
			return sb.toString();
	}

	/**
	 * Loads all accounts (type filter 0) and calls saveBalance on each one in turn.
	 */
	public static void refreshAccountBalances(Context appContext)
	{
		ListAccountsTask accountsTask = new ListAccountsTask();
		accountsTask.setContext(appContext);
		accountsTask.setTypeFilter(0);
		accountsTask.load();
		ArrayList accounts = (ArrayList) accountsTask.getPayload();
		
		Iterator i = accounts.iterator();
		
		while(i.hasNext()) {
			
			Account account = (Account) i.next();        
	        
			account.saveBalance(appContext);
			
		}
	}
	
}
