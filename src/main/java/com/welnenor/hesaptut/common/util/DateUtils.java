/*
 * Builds date and time strings for transactions from the current calendar, and turns stored
 * "dd/MM/yyyy HH:mm" strings into relative phrases taken from string resources. Calendar months
 * are zero-based, so each method adds one before handing a month to SimpleDate. SimpleDate then
 * formats year-month-day for storage and day-month-year for display. Month names and relative
 * phrases both come from the context's resources.
 */
package com.welnenor.hesaptut.common.util;

import android.content.Context;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.transactions.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

	public static int getDaysInMonth( int year, int month) {
        // The month is zero-based, as in Calendar: passing 1 asks for February, which gives 29 in
        // a leap year and 28 otherwise.
        GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

	/**
	 * Fills both views and the transaction: time gets the time, date year-month-day, displayDate
	 * day-month-year.
	 */
	public static Transaction fillCurrentDateTime(Transaction transaction, TextView time, TextView date) {
		Calendar calendar = Calendar.getInstance();

		// Hours and minutes come from the same Calendar instance as the date, so the time and the
		// date describe one instant.
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);

		SimpleDate sd = new SimpleDate(hours, minutes);

		time.setText(sd.formatTime());
		transaction.setTime(sd.formatTime());

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		sd = new SimpleDate(day, month + 1, year);

		date.setText(sd.formatDayMonthYear());
		// The transaction stores year-month-day as its date, while the view and displayDate show
		// day-month-year.
		transaction.setDate(sd.formatYearMonthDay());
		transaction.setDisplayDate(sd.formatDayMonthYear());

		return transaction;
	}

	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDate sd = new SimpleDate(calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
		return sd.formatYearMonthDay();
    }

	/**
	 * Get the date after {@code afterDays}, {@code afterMonths} and {@code afterYears}
	 * @param afterDays
	 * @param afterMonths
	 * @param afterYears
	 * @return String that represents date
	 */
	public static String getDateAfter(int afterDays, int afterMonths, int afterYears) {
		Calendar calendar = Calendar.getInstance();

		// Units are added in the order day, month, year, and adding a month clamps to that month's
		// last day. From the 30th of a 31-day month, +1 day reaches the 31st, and +1 month then
		// lands on the 30th of a 30-day month.
		calendar.add(Calendar.DAY_OF_MONTH, afterDays);
		calendar.add(Calendar.MONTH, afterMonths);
		calendar.add(Calendar.YEAR, afterYears);

		SimpleDate sd = new SimpleDate(
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.YEAR));

		return sd.formatYearMonthDay();
	}

	/** Month name for a month number from 1 to 12. */
	public static String getMonthName(int monthNumber, Context context) {
		String month = "";
		// Numbers outside 1 to 12 match no case and return an empty string.
		switch (monthNumber) {
		case 1:
			month = context.getResources().getString(R.string.ocak);
			break;
		case 2:
			month = context.getResources().getString(R.string.subat);
			break;
		case 3:
			month = context.getResources().getString(R.string.mart);
			break;
		case 4:
			month = context.getResources().getString(R.string.nisan);
			break;
		case 5:
			month = context.getResources().getString(R.string.mayis);
			break;
		case 6:
			month = context.getResources().getString(R.string.haziran);
			break;
		case 7:
			month = context.getResources().getString(R.string.temmuz);
			break;
		case 8:
			month = context.getResources().getString(R.string.agustos);
			break;
		case 9:
			month = context.getResources().getString(R.string.eylul);
			break;
		case 10:
			month = context.getResources().getString(R.string.ekim);
			break;
		case 11:
			month = context.getResources().getString(R.string.kasim);
			break;
		case 12:
			month = context.getResources().getString(R.string.aralik);
			break;
		}
		return month;
	}

	public static String getRelativeTime(String createdAt, Context context) {
		String relativeDate = "";

		// Units have fixed lengths: a month is 30 days and a year is 12 such months (360 days), so
		// a 45-day gap counts as one month, not six weeks.
		long delta = 1000;
		long MINUTE_MILLIS = 60 * delta;
		long HOUR_MILLIS = 60 * MINUTE_MILLIS;
		long DAY_MILLIS = 24 * HOUR_MILLIS;
		long WEEK_MILLIS = 7 * DAY_MILLIS;
		long MONTH_MILLIS = 30 * DAY_MILLIS;
		long YEAR_MILLIS = 12 * MONTH_MILLIS;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date date = null;
		Date today = new Date();

		try {
			// An unparseable string throws ParseException and leaves relativeDate empty; parsing
			// uses the default time zone.
			date = sdf.parse(createdAt);

			long time = date.getTime();
			long now = today.getTime();

			Boolean isFuture = false;
			// Calculate difference in milliseconds
			long diff = now - time;
			// A future time is folded into a positive difference, and isFuture selects the
			// "next"/"later" phrases instead of the "ago" ones.
			if (diff < 0) {
				diff = Math.abs(diff);
				isFuture = true;
			}

			// Calculate difference in seconds
			long diffInSec = diff / delta;
			long diffInMins = diff / MINUTE_MILLIS;
			long diffInHours = diff / HOUR_MILLIS;
			long diffInDays = diff / DAY_MILLIS;
			long diffInWeeks = diff / WEEK_MILLIS;
			long diffInMonths = diff / MONTH_MILLIS;
			long diffInYears = diff / YEAR_MILLIS;

			int num = 0;
			String singular = null;
			String plural = null;
			String single = null;
			String manySingle = null;

			// The largest unit with at least one whole step wins. A 10-day gap gives diffInWeeks
			// 1, so num is 1 and a past date yields the last_week string alone.
			if (diffInYears >= 1) {
				num = (int) diffInYears;
				singular = context.getString(R.string.last_year);
				plural = context.getString(R.string.years_ago);
				single = context.getString(R.string.next_year);
				manySingle = context.getString(R.string.years_later);
			} else if (diffInMonths >= 1) {
				num = (int) diffInMonths;
				singular = context.getString(R.string.last_month);
				plural = context.getString(R.string.months_ago);
				single = context.getString(R.string.next_month);
				manySingle = context.getString(R.string.months_later);
			} else if (diffInWeeks >= 1) {
				num = (int) diffInWeeks;
				singular = context.getString(R.string.last_week);
				plural = context.getString(R.string.weeks_ago);
				single = context.getString(R.string.next_week);
				manySingle = context.getString(R.string.weeks_later);
			} else if (diffInDays >= 1) {
				num = (int) diffInDays;
				singular = context.getString(R.string.yester_day);
				plural = context.getString(R.string.days_ago);
				single = context.getString(R.string.tomorrow);
				manySingle = context.getString(R.string.days_later);
			} else if (diffInHours >= 1) {
				num = (int) diffInHours;
				singular = context.getString(R.string.an_hour_ago);
				plural = context.getString(R.string.hours_ago);
				single = context.getString(R.string.in_an_hour);
				manySingle = context.getString(R.string.hours_later);
			} else if (diffInMins >= 1) {
				num = (int) diffInMins;
				singular = context.getString(R.string.a_min_ago);
				plural = context.getString(R.string.mins_ago);
				single = context.getString(R.string.in_a_min);
				manySingle = context.getString(R.string.mins_later);
			} else {
				// Anything under a minute falls to seconds, including 0. Zero takes the plural
				// form: "0 " plus the secs_ago string.
				num = (int) diffInSec;
				singular = context.getString(R.string.sec_ago);
				plural = context.getString(R.string.secs_ago);
				single = context.getString(R.string.in_a_sec);
				manySingle = context.getString(R.string.secs_later);
			}

			// Exactly one unit uses the standalone phrase with no number. Any other count is
			// prefixed with the number, so 3 hours ahead gives "3 " plus the hours_later string.
			if (num == 1) {
				relativeDate = (isFuture) ? single : singular;
			} else {
				relativeDate = (isFuture) ? num + " " + manySingle
						: num + " " + plural;
			}

		} catch (ParseException e) {
		}

		return relativeDate;
	}
	
	/**
	 * Returns the current time formatted as yyyyMMdd_HHmm.
	 */
	public static String getFileTimestamp() {
		// Get the current timestamp
		long timestamp = System.currentTimeMillis();
		
		// Create a simple format for the timestamp
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmm");
		
		// Format the timestamp
		String formattedDateString = dateFormat.format(new Date(timestamp));
		
		return formattedDateString;
	}
	
}
