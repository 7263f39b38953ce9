/*
 * Reads and writes single values by key in one private SharedPreferences file named by PREFS_NAME.
 * Each call reopens that file, so a value written with putLong or putBoolean is what a later
 * getLong or getBoolean sees.
 */
package com.welnenor.hesaptut.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	private static String PREFS_NAME = "MAIN_CONFIGS";

	public static String KEY_FIRST_ACCESS = "isFirstAccess";
	public static String KEY_LAST_AD_TIME = "lastShowedAdvertiseTime";
	
	public static Boolean getBoolean(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		boolean value;
		
		// Read the settings
		value = settings.getBoolean(key, true);

		return value;
	}
	
	public static void putLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Put the long value
		editor.putLong(key, value);

		// Commit the changes
		editor.commit();
	}
	
	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Put the boolean value
		editor.putBoolean(key, value);

		// Commit the changes
		editor.commit();
	}
	
	public static long getLong(Context context, String key) {
		SharedPreferences settings = context
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		// A key that was never written reads as 0, so an elapsed-time check against it sees a very
		// large gap.
		return settings.getLong(key, 0);
	}
}
