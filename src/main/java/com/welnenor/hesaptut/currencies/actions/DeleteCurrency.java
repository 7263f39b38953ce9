package com.welnenor.hesaptut.currencies.actions;

import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

/**
 * Delete Currency - action class
 */
public class DeleteCurrency extends MessageBase {
    /**
     * Both fields must be set before deleting; noValue or null gives accountCode1801.
     */
    private int currencyId = noValue;
    private String currencyCode = null;

    /**
     * Validates if the currency can be deleted
     * @return String message
     */
    public String validate() {
        // A currency still in use is refused with accountCode1802 and the row is kept.
        return (noValue == currencyId || null == currencyCode) ? AccountCodes.accountCode1801 : exists() ? AccountCodes.accountCode1802 : AccountCodes.accountCode0000 ;
    }

    /**
     * sets currency to delete by its id
     * @param currencyId the id of the currency to delete
     */
    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Checks if the currency code is among the used currencies
     *
     * @return true if exists, false if not
     */
    public boolean exists() {
         // Checks if the currency has been used.
        String usedCurrencies = FinanceQueries.getDistinctCurrencies(getContext());
        // A blank list means nothing is in use. Otherwise the code must match one whole entry of
        // the '|'-separated list.
        return !ResultStringUtils.isBlank(usedCurrencies) && ("|" + usedCurrencies + "|").contains("|" + currencyCode + "|");
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Deletes the currency from database - currency table
     */
    public void deleteFromDatabase() {
        final String message = this.validate();
        if (!AccountCodes.accountCode0000.equals(message)) {
            setMessage(message);
        } else {
            try {
                final AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
                SQLiteDatabase database = dbHelper.getWritableDatabase();

                // The row is picked by ID; currencyCode is used only for the in-use check.
                database.execSQL("DELETE FROM Currencies WHERE ID=" + currencyId);
                setMessage(AccountCodes.accountCode1800);
            } catch (Exception exObj) {
                // On any exception the message is accountCode0006, never accountCode1800, so
                // callers keep their dialog open.
                setMessage(AccountCodes.accountCode0006);
            }
        }
    }
}
