/*
 * Treats null, empty text and the literal text "null" as blank, and maps a key to the app's string
 * resource named result_ plus that key, falling back to empty text.
 */
package com.welnenor.hesaptut.common.util;

import android.content.Context;

public class ResultStringUtils {
    private static String emptyValue = "";

    public static Boolean isBlank(String value) {
        if (value != null &&
                !emptyValue.equals(value) &&
                !"null".equals(value)) {
            return false;
        } else {
            return true;
        }
    }

    public static String getResultString(String key, Context ctx) {
        String result;
        if (isBlank(key)) {
            result = emptyValue;
        } else {
            // getIdentifier returns 0 when no such resource exists; e.g. key ok looks up
            // result_ok.
            int resID = ctx.getResources().getIdentifier("result_" + key, "string", ctx.getPackageName());
            if (resID != 0){
                result = ctx.getResources().getString(resID);
            } else {
                result = emptyValue;
            }
        }

        return result;
    }
}
