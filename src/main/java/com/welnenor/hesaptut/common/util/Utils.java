/*
 * Gathers helpers used across screens. It converts screen units, shrinks a TextView's font until
 * its text fits, and parses numbers leniently, falling back to zero. It also shows toasts, sets a
 * fragment fade, and shifts a date by an interval while setting the transaction's display date.
 * Finally, it seeds the category table. The parsing helpers treat blank input (as
 * ResultStringUtils.isBlank decides) and malformed input alike. insertDefaultCategories reuses one
 * Category and one InsertCategoryTask, and links child rows to the ID of the parent inserted just
 * before them.
 */
package com.welnenor.hesaptut.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.InsertCategoryTask;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.Calendar;

public class Utils {	
	
	/** Converts dp to real pixels, according to the screen density. */
	public static float dpToPx(float dp, Context context) {
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // densityDpi over 160 is the scale factor, so at 480 dpi, 10 dp becomes 10 × 3 = 30 px.
	    float value = dp * (metrics.densityDpi / 160f);
	    	    
	    return value;
	}
	
	public static float fitTextSize(TextView tv, int maxWidth, int minTextSize) {
		Paint textPaint = new Paint();
		Rect bounds = new Rect();
		// The paint copies the view's typeface and text size so the measured bounds match what the
		// view would draw.
		textPaint.setTypeface(tv.getTypeface());
		
		// Get the font size
		float textSize = tv.getTextSize();
		textPaint.setTextSize(textSize);
		
		// Get TextView's text
		String text = tv.getText().toString();

		// Get bounds of the text
		textPaint.getTextBounds(text, 0, text.length(), bounds);

		// While returned bound is larger than the width of text view, decrease the font size!
		while (bounds.width() > maxWidth && textSize > minTextSize) {
			textPaint.setTextSize(--textSize);
			// Update the bounds
			textPaint.getTextBounds(text, 0, text.length(), bounds);
		}
		
		// The size is set in pixels because getTextSize returned pixels; the default unit would
		// read the value as sp and scale it a second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		return textSize;
	}
	
	public static void fitTextSize(TextView tv, int maxWidth) {
		// A minimum of 0 lets the size keep shrinking until the text fits or the size reaches
		// zero.
		fitTextSize(tv, maxWidth, 0);
	}
	
	
	public static int parseIntOrZero(String str) {
	    int value = 0;
	    
	    try {
	    	// Blank input and any text Integer.parseInt rejects both give 0; "12a" and
	    	// "99999999999" both return 0.
	    	if(!ResultStringUtils.isBlank(str)){
	    		value = Integer.parseInt(str);
	    	}
	    } catch( NumberFormatException nfe ) {
	    }	 
	    
	   return value;
	}		
	
	public static void playFadeIn(FragmentTransaction ft, int transit) {
		// A null transaction is ignored; otherwise the fade-in plays on enter and anim_none plays
		// on exit.
		if (ft != null) {
			ft.setCustomAnimations(R.animator.anim_fade_in, R.animator.anim_none);
		}
	}

	public static void showToast(String message, Context context) {
		Toast.makeText(context, ResultStringUtils.getResultString(message,context), Toast.LENGTH_LONG).show();
	}
	
	public static String applyDateOffset(Transaction transaction,  int interval, int frequency, int afterYear, int afterMonth, int afterDay){				
		Calendar today = Calendar.getInstance();
		// afterMonth is 1-based and is converted to Calendar's zero-based month; the time of day
		// is set to midnight.
		today.set(afterYear, afterMonth - 1, afterDay, 0, 0, 0);
		
		// Add offset (frequency 1: days, 2: weeks, 3: months, 4: years)
		if(frequency == 1){
			today.add(Calendar.DAY_OF_MONTH, interval);
		}
		else if(frequency == 2){
			// Weeks become 7-day steps, so an interval of 3 moves 21 days; a frequency outside 1
			// to 4 leaves the date unchanged.
			today.add(Calendar.DAY_OF_MONTH, 7 * interval);
		}
		else if(frequency == 3){
			today.add(Calendar.MONTH, interval);
		}
		else if(frequency == 4){
			today.add(Calendar.YEAR, interval);
		}
		
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH);
		int day = today.get(Calendar.DAY_OF_MONTH);
		
		// Back to a 1-based month. The display date gets day-month-year; the caller gets year-month-day.
		SimpleDate sd = new SimpleDate(day, month + 1, year);
		
		// Set at display date
		transaction.setDisplayDate(sd.formatDayMonthYear());
		
		return sd.formatYearMonthDay();
	}
	
	public static BigDecimal parseDecimal(String string){
		BigDecimal decimal = BigDecimal.ZERO;
		
		try{
			if(!ResultStringUtils.isBlank(string)){
				// BigDecimal accepts only a dot as the decimal separator, so "1,5" yields ZERO
				// while "1.50" keeps a scale of 2.
				decimal = new BigDecimal(string);		    		
			}
	    } catch( NumberFormatException nfe ) {
	    }	 
		
		return decimal;
	}
	
	public static void insertDefaultCategories(Context context){
		// One Category and one task are reused for every insert. Each insert writes the fields as
		// they stand at that moment, so only the fields that change are set between inserts and
		// the rest carry over.
		Category category = new Category();
		
		InsertCategoryTask insertTask = new InsertCategoryTask();
		insertTask.setCategory(category);	
		insertTask.setContext(context);
		
		category.setType(Category.INCOME);
		category.setName(context.getString(R.string.salary));
		category.setIsLeaf(1);
		category.setParentId(0);
		insertTask.insert();
		
		category.setType(Category.EXPENSE);
		category.setName(context.getString(R.string.car));
		category.setIsLeaf(0);
		category.setParentId(0);
		insertTask.insert();
		// The parent's ID is read right after its insert, before any other insert, and becomes the
		// parent ID of the leaves that follow. The type stays EXPENSE from here until the final
		// entry.
		int carCategoryId = (int)insertTask.getInsertedId();
		
		category.setName(context.getString(R.string.fuel));
		category.setIsLeaf(1);
		category.setParentId(carCategoryId);
		insertTask.insert();
		
		category.setName(context.getString(R.string.taxes));
		insertTask.insert();
		
		category.setName(context.getString(R.string.insurance));
		insertTask.insert();
		
		category.setName(context.getString(R.string.repair_maintenance));
		insertTask.insert();
		
		category.setName(context.getString(R.string.bills));
		category.setIsLeaf(0);
		category.setParentId(0);
		insertTask.insert();
				
		int categoryId = (int)insertTask.getInsertedId();
		category.setParentId(categoryId);
		category.setIsLeaf(1);
		
		category.setName(context.getString(R.string.water_bill));
		insertTask.insert();
		
		category.setName(context.getString(R.string.electricity_bill));
		insertTask.insert();
		
		category.setName(context.getString(R.string.gas_bill));
		insertTask.insert();
		
		category.setName(context.getString(R.string.internet_bill));
		insertTask.insert();
		
		category.setName(context.getString(R.string.tv_bill));
		insertTask.insert();
		
		category.setName(context.getString(R.string.phone_bill));
		insertTask.insert();
		
		category.setParentId(0);
		category.setIsLeaf(0);
		
		category.setName(context.getString(R.string.transportation));
		insertTask.insert();
		
		categoryId = (int)insertTask.getInsertedId();
		category.setParentId(categoryId);
		category.setIsLeaf(1);
		
		category.setName(context.getString(R.string.taxi));
		insertTask.insert();
		
		category.setName(context.getString(R.string.minibus));
		insertTask.insert();
		
		category.setName(context.getString(R.string.bus));
		insertTask.insert();
		
		category.setName(context.getString(R.string.trans_card));
		insertTask.insert();
		
		category.setParentId(0);
		category.setIsLeaf(0);
		
		category.setName(context.getString(R.string.shopping));
		insertTask.insert();
		
		categoryId = (int)insertTask.getInsertedId();
		category.setParentId(categoryId);
		category.setIsLeaf(1);
		
		category.setName(context.getString(R.string.clothing));
		insertTask.insert();
		
		category.setName(context.getString(R.string.technology));
		insertTask.insert();
		
		category.setName(context.getString(R.string.gadget));
		insertTask.insert();
		
		category.setName(context.getString(R.string.food));
		insertTask.insert();
		
		category.setName(context.getString(R.string.furniture));
		insertTask.insert();
		
		// isLeaf is still 1 from the shopping children, so eating_drinking and personal become
		// top-level leaves.
		category.setParentId(0);
		category.setName(context.getString(R.string.eating_drinking));
		insertTask.insert();
		
		category.setName(context.getString(R.string.personal));
		insertTask.insert();
		
		category.setIsLeaf(0);
		category.setName(context.getString(R.string.hobby));
		insertTask.insert();
		int parentId = (int)insertTask.getInsertedId();
		
		category.setIsLeaf(1);
		category.setParentId(parentId);
		category.setName(context.getString(R.string.sport));
		insertTask.insert();
		
		category.setName(context.getString(R.string.book_magazine));
		insertTask.insert();
		
		category.setName(context.getString(R.string.pet));
		insertTask.insert();
		
		// The final entry is a top-level COMMON leaf, so the type is reset here; it had been
		// EXPENSE since car.
		category.setType(Category.COMMON);
		category.setIsLeaf(1);
		category.setParentId(0);
		category.setName(context.getString(R.string.others));
		insertTask.insert();		
	}
}
