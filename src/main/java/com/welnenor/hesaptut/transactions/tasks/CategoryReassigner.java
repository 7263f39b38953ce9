/*
 * Moves every transaction from one category to another with a single update on the Transactions
 * table. Callers set both ids with the setters, then call reassignCategory, which runs
 * getValidationMessage first and touches the database only when it returns accountCode0000. Every
 * outcome is reported as an account code through setMessage rather than thrown.
 */
package com.welnenor.hesaptut.transactions.tasks;

import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;

/**
 * reassigns category function.
 */
public class CategoryReassigner extends MessageBase {


    /**
     * Both ids start at noValue, so validation fails with accountCode0005 until both setters have
     * been called.
     */
    private int newCategoryId = noValue;
    private int oldCategoryId = noValue;


    /**
     * gets validation message.
     * @return validation message.
     */
    public String getValidationMessage() {
        String resultCode = AccountCodes.accountCode0000;

        // The checks run in order and the first match wins; for example, old 4 and new 4 gives
        // 1401, while old 4 and new 0 gives 1425.
        if (getContext() == null || newCategoryId == noValue || oldCategoryId == noValue)
            resultCode = AccountCodes.accountCode0005;
        else if (newCategoryId == oldCategoryId)
            resultCode = AccountCodes.accountCode1401;
        else if (newCategoryId == 0)
            resultCode = AccountCodes.accountCode1425;

        return resultCode;
    }


    /**
     * sets new category id.
     * @param newCategoryId new category id.
     */
    public void setNewCategoryId(int newCategoryId) {
        this.newCategoryId = newCategoryId;
    }


    /**
     * reassigns category.
     */
    public void reassignCategory() {

        String validationMessage = getValidationMessage();
        if (!AccountCodes.accountCode0000.equals(validationMessage)) {
            setMessage(validationMessage);
        } else {
            try {

                AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
                SQLiteDatabase dbInstance = dbHelper.getWritableDatabase();

                // Rewrites the Category of every row whose Category equals the old id; the ids are
                // ints, so they are spliced in as plain numbers.
                dbInstance.execSQL("Update Transactions set Category=" + newCategoryId + " Where Category=" + oldCategoryId);
                setMessage(AccountCodes.accountCode1402);
            } catch (Exception ee) {
                // Any failure in opening the database or running the update ends here.
                setMessage(AccountCodes.accountCode1403);
            }
        }

    }


    /**
     * sets old category id.
     * @param oldCategoryId old category id.
     */
    public void setOldCategoryId(int oldCategoryId) {
        this.oldCategoryId = oldCategoryId;
    }
}
