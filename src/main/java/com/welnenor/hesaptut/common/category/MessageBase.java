/*
 * Carries an Android context, a message string, an optional payload and a ContentValues set for
 * subclasses. showToast passes the stored message and context through ResultStringUtils and shows
 * the result as a long toast, so setContext and setMessage must be called before it.
 */
package com.welnenor.hesaptut.common.category;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.welnenor.hesaptut.common.util.ResultStringUtils;

public class MessageBase {
    /**
     * Shared sentinel of -999, visible to subclasses.
     */
    protected static int noValue = -999;
    protected ContentValues values;
    private Context context;
    private String message;
    private Object payload;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Context getContext() {
        return this.context;
    }

    public String getMessage() {
        return this.message;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void showToast() {
        String message = ResultStringUtils.getResultString(this.message, this.context);
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }
}
