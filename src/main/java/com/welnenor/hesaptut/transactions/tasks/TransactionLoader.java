/*
 * Reads one row of the Transactions table by id into a Transaction and returns it through
 * setPayload. Callers set the id with setTransactionId and then call loadTransaction. Without a
 * context or an id, the method stops with accountCode0005 before opening the database. Any failure
 * during the read is reported as accountCode1405 instead of being thrown.
 */
package com.welnenor.hesaptut.transactions.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;

/**
 * transaction loader class for loading transaction by id.
 */
public class TransactionLoader extends MessageBase {


    private int transactionId = noValue;
    private Transaction transaction;


    /**
     * gets load status.
     * @return load status.
     */
    private String getLoadStatus() {
        // An id left at noValue counts the same as a missing context.
        return getContext() == null || noValue == transactionId ? AccountCodes.accountCode0005 : AccountCodes.accountCode0000;
    }


    /**
     * loads transaction.
     */
    public void loadTransaction() {
        String loadstatus = getLoadStatus();

        if (!AccountCodes.accountCode0000.equals(loadstatus)) {
            setMessage(loadstatus);
            return;
        }

        SQLiteDatabase dbInstanse = null;
        Cursor cursor = null;

        try {

            dbInstanse = new AppDatabaseHelper(getContext()).getReadableDatabase();

            // The order of these columns fixes the indices read below, so Date is at 0 and
            // ShowDate at 8. Adding or moving a column means shifting every getter after it.
            cursor = dbInstanse.query("Transactions", new String[]{"Date", "Time", "Amount", "Type", "Explanation", "Category", "RisingAccount", "DecreasingAccount", "ShowDate", "groupId", "name", "imageFileName","mainCurrencyAmount","exchangeRate","currencyCode","transferAmount"},
                    "ID=" + transactionId, null, null, null, null);


            // Moves to the first and only expected row. If no row matches the id, reading from the
            // cursor throws, and the catch reports 1405.
            cursor.moveToNext();

            transaction = new Transaction();
            transaction.setId(transactionId);
            transaction.setDate(cursor.getString(0));
            transaction.setTime(cursor.getString(1));
            // Amount and the other decimal columns are read as strings and parsed into BigDecimal;
            // a null or non-numeric value throws and ends in 1405.
            transaction.setAmount(new BigDecimal(cursor.getString(2)));
            transaction.setKind(cursor.getInt(3));
            transaction.setDescription(cursor.getString(4));
            transaction.setCategoryId(cursor.getInt(5));
            transaction.setFromAccountId(cursor.getInt(6));
            transaction.setToAccountId(cursor.getInt(7));
            transaction.setDisplayDate(cursor.getString(8));
            transaction.setGroupId(cursor.getInt(9));
            transaction.setNote(cursor.getString(10));
            transaction.setTag(cursor.getString(11));
            transaction.setMainCurrencyAmount(new BigDecimal(cursor.getString(12)));
            transaction.setExchangeRate(new BigDecimal(cursor.getString(13)));
            transaction.setCurrencyCode(cursor.getString(14));
            transaction.setTransferAmount(new BigDecimal(cursor.getString(15)));

            // The payload is set before the success code, so it is already in place when 1404 is
            // reported.
            setPayload(transaction);

            setMessage(AccountCodes.accountCode1404);

        } catch (Exception ee) {
            setMessage(AccountCodes.accountCode1405);
        } finally {
            // Runs on both success and failure; the cursor is closed before the database it came
            // from.
            if (cursor != null) {
                cursor.close();
            }
            if (dbInstanse != null) {
                dbInstanse.close();
            }
        }

    }


    /**
     * sets transaction id.
     * @param transactionId transaction id.
     */
    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }
}
