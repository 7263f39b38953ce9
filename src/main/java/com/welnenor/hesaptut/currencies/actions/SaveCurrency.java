package com.welnenor.hesaptut.currencies.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.math.BigDecimal;

/**
 * Save Currency - action class
 */
public class SaveCurrency extends MessageBase {
    /**
     * The rate is not stored by this class; validate only checks that it was set to something
     * other than noValue.
     */
    private TypedItem currency;
    /**
     * Starts at noValue so validate can tell an unset rate from a given one; a rate equal to
     * noValue is always rejected with accountCode1601.
     */
    private BigDecimal rate = new BigDecimal(noValue);

    /**
     * Validates the currency before saving
     * @return String message
     */
    public String validate() {
        // Checks run in order. A null currency, blank code (title), blank name (subtitle) or unset
        // rate gives accountCode1601 before exists() is reached, so the query never sees a null
        // currency. An existing code gives accountCode1603, otherwise accountCode0000.
        return (null == currency || ResultStringUtils.isBlank(currency.getTitle()) || ResultStringUtils.isBlank(currency.getSubtitle()) || (0 == rate.compareTo(new BigDecimal(noValue)))) ? AccountCodes.accountCode1601 : exists() ? AccountCodes.accountCode1603 : AccountCodes.accountCode0000 ;
    }

    /**
     * sets currency to save. Includes currency code and name
     * @param currency The currency object to save.
     */
    public void setCurrency(final TypedItem currency) {
        this.currency = currency;
    }

    /**
     * sets rate of the currency.
     * @param rate The rate to save
     */
    public void setRate(final BigDecimal rate) {
        this.rate = rate;
    }

    /**
     * Checks if a currency with same code already exists in the database.
     * @return true if exists, false if not
     */
    public boolean exists() {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String selectQuery = "CODE = ?";

        // Matches on CODE only, so any row with the same code counts as a duplicate whatever its
        // name or type.
        Cursor cursor = database.query(
                "Currencies", // table name
                null, // columns
                selectQuery, // where selections
                new String[]{currency.getTitle()}, // where selection args
                null, // group by
                null, // have
                null); // order

        int size = cursor.getCount();
        return (0 < size);
    }

    /**
     * Saves the currency into database - currency table
     */
    public void saveToDatabase() {
        // Validation runs first; on any code other than accountCode0000 that code becomes the
        // message and nothing is inserted.
        final String message = this.validate();
        if (!AccountCodes.accountCode0000.equals(message)) {
            setMessage(message);
            return;
        }
        try {
            final AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            values = new ContentValues();
            // Rows inserted here always get TYPE typeUserDefined.
            values.put("TYPE", TypedItem.typeUserDefined);
            values.put("CODE", currency.getTitle());
            values.put("DISPLAYNAME", currency.getSubtitle());

            // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
            // inserted.
            long result = database.insert("Currencies", null, values);

            if (-1 != result) {
                setMessage(AccountCodes.accountCode1600);
            } else {
                setMessage(AccountCodes.accountCode1602);
            }
        } catch (Exception exObj) {
            // Any exception is reported as accountCode0006 rather than being thrown to the caller.
            setMessage(AccountCodes.accountCode0006);
        }
    }
}
