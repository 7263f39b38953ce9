/*
 * Keeps one account's fields in memory and reads or writes the Accounts and Transactions tables
 * through AppDatabaseHelper. countTransactions, addToBalance, subtractFromBalance and saveBalance
 * each open their own helper and database and close both before returning, so callers never hold a
 * connection. Balance and initial amount are BigDecimal: balance is rounded to two decimals when
 * read, and initial amount when set. addToBalance and subtractFromBalance write a value derived
 * from the in-memory balance. saveBalance writes one derived from this account's income and outgo
 * totals.
 */
package com.welnenor.hesaptut.accounts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Account {
    private int id;
    private int type;
    private String name;
    /**
     * Starts at zero rather than null so getBalance can call setScale before any setter runs.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private int currencyId;
    private String currency;
    private float additionalLimit;
    private float limits;
    private int cutoffDate;
    /**
     * Zero default lets getInitialAmount return 0.00 for an account that was never given an
     * amount.
     */
    private BigDecimal initialAmount = BigDecimal.ZERO;

    public int getId() {
        return id;
    }

    /**
     * Matches rows where this account is on either side of a transaction. Only the ID column is
     * fetched, and the cursor's row count is the result. The id is concatenated into the where
     * clause, so an unset id of 0 matches rows that hold 0.
     */
    public int countTransactions(Context context) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor transactionCursor = db.query("Transactions",
                new String[]{"ID"},
                "RisingAccount=" + id + " OR DecreasingAccount=" + id, null, null, null, null);

        int cnt = transactionCursor.getCount();
        transactionCursor.close();
        if (db != null) db.close();
        if (dbHelper != null) dbHelper.close();
        return cnt;
    }

    public Boolean addToBalance(Context context, BigDecimal addingAmount) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The new value is the rounded in-memory balance plus the amount, stored as its string
        // form. The balance field itself is not updated. With balance 10.00, adding 5 writes
        // "15.00", and a second call on the same object with 5 writes "15.00" again.
        values.put("Balance", getBalance().add(addingAmount) + "");
        long count = db.update(
                "Accounts",
                values,
                "ID=" + getId(),
                null
        );

        if (db != null) db.close();
        if (dbHelper != null) dbHelper.close();
        return (count != -1) ? true : false;
    }

    public void setLimits(float limits) {
        this.limits = limits;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInitialAmount(BigDecimal initialAmount) {
        // Banker's rounding to two decimals: 1.005 becomes 1.00 and 1.015 becomes 1.02.
        this.initialAmount = initialAmount.setScale(2, RoundingMode.HALF_EVEN);
    }

    public int getType() {
        return type;
    }

    public Boolean subtractFromBalance(Context context, BigDecimal subtractingAmount) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Same rule as addToBalance: balance 10.00 minus 3 writes "7.00", and the field stays
        // 10.00.
        values.put("Balance", getBalance().subtract(subtractingAmount) + "");
        long count = db.update(
                "Accounts",
                values,
                "ID=" + getId(),
                null
        );

        if (db != null) db.close();
        if (dbHelper != null) dbHelper.close();
        return (count != -1) ? true : false;
    }

    public void setAdditionalLimit(float additionalLimit) {
        this.additionalLimit = additionalLimit;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Net is income total minus outgo total, both filtered by this account's id, with the other
     * filter arguments left as 0, null or false.
     */
    public BigDecimal computeNetBalance(Context context) {
        BigDecimal totalOutgo = FinanceQueries.getOutgoingTotal(context, 0, null, null, 0, getId(), null, null, false);
        BigDecimal totalIncome = FinanceQueries.getIncomingTotal(context, 0, null, null, 0, getId(), null, null, false);
        return totalIncome.subtract(totalOutgo);
    }

    public void setInitialAmount(String amount) {
        // new BigDecimal throws NumberFormatException for empty or non-numeric text. Otherwise the
        // same two-decimal HALF_EVEN rounding applies.
        BigDecimal bd = new BigDecimal(amount);
        this.initialAmount = bd.setScale(2, RoundingMode.HALF_EVEN);
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public void setCurrency(int currencyId) {
        this.currencyId = currencyId;
    }

    public void saveBalance(Context context) {
        // The net balance is computed and concatenated into the statement before any database is
        // opened here.
        String update = "Update Accounts Set Balance=" + computeNetBalance(context) + " where id=" + getId();
        SQLiteDatabase mDb = null;
        AppDatabaseHelper mOpenHelper = null;
        try {
            mOpenHelper = new AppDatabaseHelper(context);
            mDb = mOpenHelper.getWritableDatabase();
            mDb.execSQL(update);
        } catch (SQLiteException se) {
            se.printStackTrace();
        } finally {
            if (mDb != null) mDb.close();
            if (mOpenHelper != null) mOpenHelper.close();
        }
    }

    public void setBalance(String balance) {
        this.balance = new BigDecimal(balance);
    }

    public float getLimits() {
        return limits;
    }

    public void setCutoffDate(int cutoffDate) {
        this.cutoffDate = cutoffDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public float getAdditionalLimit() {
        return additionalLimit;
    }

    public int getCutoffDate() {
        return cutoffDate;
    }

    public BigDecimal getInitialAmount() {
        // Both setters already store scale 2, so CEILING changes nothing for values set through
        // them. The zero default is returned as 0.00.
        return this.initialAmount.setScale(2, BigDecimal.ROUND_CEILING);
    }

    public BigDecimal getBalance() {
        // setBalance keeps full precision, and rounding happens here on each read: 2.345 reads as
        // 2.34.
        return balance.setScale(2, RoundingMode.HALF_EVEN);
    }

    public String getCurrency() {
        return currency;
    }
}
