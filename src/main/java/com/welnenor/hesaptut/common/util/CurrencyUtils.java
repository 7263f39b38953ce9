/*
 * Reads currency rows from the Currencies table into TypedItem objects, and reads and writes the
 * main currency held in the MainCurrency row of the Configs table. Each database method opens its
 * own AppDatabaseHelper and closes it before returning, so callers never hold a connection.
 * TypedItem fields carry row columns: position holds ID, total holds Type, subtitle the display
 * name and title the code. resolveCurrency and getMainCurrency fall back in order: an explicit
 * code, then the stored main currency, then the default locale's currency.
 */
package com.welnenor.hesaptut.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.currency.LabeledValue;
import com.welnenor.hesaptut.common.currency.TypedItem;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class CurrencyUtils {

	
	public static TypedItem getCurrencyByCode(Context context, String code) {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// The code is matched exactly through a bound argument, and String.valueOf turns a null
		// code into the text "null".
		Cursor cursor = db.query("Currencies",
				new String[] { "ID",
						"Type",
						"DisplayName",
						"Code", }, "Code = ?", new String[] { String.valueOf(code) }, null,
				null, null, null);
		cursor.moveToFirst();

		TypedItem item = new TypedItem();
		// Fields are filled only when a row matched, so an unknown code returns an empty TypedItem
		// rather than null.
		if(cursor.getCount() > 0){
			item.setPosition(cursor.getInt(0));
			item.setTotal(cursor.getInt(1));
			item.setSubtitle(cursor.getString(2));
			item.setTitle(cursor.getString(3));
		}


		if(db != null){
			db.close();
		}		
		if(dbHelper!=null){
			dbHelper.close();
		}

		return item;
	}	
	
	public static String formatCurrency(BigDecimal number, String currencyCode) {
		String currencyFormated;
		try {
			// Currency.getInstance throws IllegalArgumentException for a code it doesn't
			// recognize. The fallback prints the number with US grouping and then the raw code, so
			// 1234.5 becomes "1,234.5" followed by a space and the code.
			Currency c = Currency.getInstance(currencyCode);
			// Symbol placement and separators follow the default locale; only the currency is
			// overridden.
			NumberFormat nf = NumberFormat.getCurrencyInstance();
			nf.setCurrency(c);
			currencyFormated = nf.format(number);
		} catch (IllegalArgumentException e) {
			currencyFormated = NumberFormat.getNumberInstance(Locale.US).format(
					number) + " " + currencyCode;
		}
		return currencyFormated;
	}
	
	public static ArrayList getCurrencyItems(Context context) {
		ArrayList currencies = queryCurrencies(context,-1);
		ArrayList<LabeledValue> items = new ArrayList<LabeledValue>();
		
		for(int i  = 0;i< currencies.size();i++) {
			// Each label reads "(code) display name", and its value is the TypedItem itself, so a
			// chosen label maps back to its row.
			items.add(new LabeledValue("("+((TypedItem)currencies.get(i)).getTitle()+") "+((TypedItem)currencies.get(i)).getSubtitle(),currencies.get(i)));
		}
		
		return items;
	}
	
	public static ArrayList queryCurrencies(Context context,int type) {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String selection = "";
		// A type of -1 selects every type. Any other value is appended as a number, so only rows
		// with that Type and a positive ID are returned, ordered by Code.
		if (type != -1) {
			selection = "ID>0 "
					+ " AND " + "Type" + "="
					+ type;
		} else {
			selection = "ID>0 ";
		}

		Cursor cursor = db.query("Currencies",
				new String[] { "ID",
						"Type",
						"DisplayName",
						"Code", }, selection,
				null, null, null, "Code", null);

		ArrayList currencies = new ArrayList();
		// iterate through all rows, adding each to the list
		cursor.moveToFirst();
		// Stepping by count with moveToNext visits each row once; an empty result skips the loop
		// and returns an empty list.
		for (int i = 0; i < cursor.getCount(); i++) {
			TypedItem currency = new TypedItem();

			currency.setPosition(cursor.getInt(0));
			currency.setTotal(cursor.getInt(1));

			currency.setSubtitle(cursor.getString(2));
			currency.setTitle(cursor.getString(3));

			currencies.add(currency);

			cursor.moveToNext();
		}
		
		if(db!=null){
			db.close();
		}
		
		if(dbHelper!=null){
			dbHelper.close();
		}
		
		return currencies;
	}
	
	public static String resolveCurrency(Context context, String currency){
		String resolvedCurrency = currency;
		
		if(ResultStringUtils.isBlank(resolvedCurrency)){
			resolvedCurrency = CurrencyUtils.getMainCurrency(context);
		}
	
		return resolvedCurrency; 
	}
	
	public static ArrayList getCurrencies(Context context) {
		return queryCurrencies(context,TypedItem.typeUserDefined);
	}

	public static String getMainCurrency(Context context) {
		String mainCurrency = getStoredMainCurrency(context);
		
		// A blank stored value falls back to the currency of the default locale.
		if (ResultStringUtils.isBlank(mainCurrency)) {
			mainCurrency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
		}
		
		return mainCurrency;
	}

	public static void setMainCurrency(Context context, String currency) {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// This only updates an existing MainCurrency row; if that row is absent, no rows change
		// and nothing is stored.
		db.execSQL("Update Configs set configvalue=? where configname = 'MainCurrency'",
				new Object[] { String.valueOf(currency) });
		db.close();
		dbHelper.close();
	}

	public static String getStoredMainCurrency(Context context) {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String whereClause = "Select configvalue from configs where configname = 'MainCurrency'";

		Cursor cursor = db.rawQuery(whereClause, null);

		cursor.moveToNext();

		String configValue = "";
		// When there is no row the method returns an empty string, which getMainCurrency treats as
		// blank.
		if (cursor.getCount() > 0) {
			configValue = cursor.getString(0);
		}
		cursor.close();
		db.close();
		dbHelper.close();

		return configValue;
	}
}
