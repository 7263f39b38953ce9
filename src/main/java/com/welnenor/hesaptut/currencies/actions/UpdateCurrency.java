/*
 * Renames a stored currency: setCurrency supplies the item, and updateInDatabase validates it,
 * writes only the DISPLAYNAME column of the matching Currencies row, and records a result code
 * through setMessage for the caller to read with getMessage. The currency code column is never
 * written.
 */
package com.welnenor.hesaptut.currencies.actions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

/**
 * Update Currency - action class
 */
public class UpdateCurrency extends MessageBase {
    private TypedItem currency;
    private float rate = noValue;

    /**
     * Validates the currency before saving
     *
     * @return String message
     */
    public String validate() {
        // Only a missing item or a blank subtitle (the new display name) fails; the title is not
        // checked because it is never written.
        return (null == currency || ResultStringUtils.isBlank(currency.getSubtitle())) ? AccountCodes.accountCode1701 : AccountCodes.accountCode0000;
    }

    /**
     * sets currency to update.
     *
     * @param currency The currency object to save. Currency code can not be updated.
     */
    public void setCurrency(final TypedItem currency) {
        this.currency = currency;
    }

    /**
     * Updates the currency name in database - currency table
     */
    public void updateInDatabase() {
        final String message = this.validate();
        if (!AccountCodes.accountCode0000.equals(message)) {
            setMessage(message);
            return;
        }

        try {
            final AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            values = new ContentValues();
            values.put("DISPLAYNAME", currency.getSubtitle());

            // The row is matched by the item's position value, so the item must carry the row ID
            // there; an ID that matches no row changes nothing.
            String whereClause = "ID=" + currency.getPosition();
            // update returns the number of rows it changed.
            int result = database.update("Currencies", values, whereClause, null);

            if (-1 != result) {
                setMessage(AccountCodes.accountCode1700);
            } else {
                setMessage(AccountCodes.accountCode1702);
            }
        } catch (Exception exObj) {
            // Any exception from opening or writing the database is turned into accountCode0006
            // instead of reaching the caller.
            setMessage(AccountCodes.accountCode0006);
        }
    }
}
