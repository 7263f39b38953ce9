/*
 * Holds one money movement as a plain data object and defines the numeric codes for transaction
 * kinds, repeat periods and states. Amounts are kept at two decimal places and the exchange rate
 * at five, rounded half-even in both the setters and the getters. getAccountName and
 * getCategoryName open the app database on every call to turn the stored ids into names from the
 * Accounts and Categories tables. getTypeLabel turns the kind into a localized label.
 */
package com.welnenor.hesaptut.transactions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.AppDatabaseHelper;

import java.math.BigDecimal;

/**
 * Transaction represents the main transaction
 * entity in the application.
 */
public class Transaction {

    /**
     * Kind codes; no constant here has the value 4. normalizeType collapses these codes into the
     * three base kinds.
     */
    public static int UNKNOWN_TYPE = -1;
    public static int INCOME = 1;
    public static int EXPENSE = 2;
    public static int TRANSFER = 3;
    public static int LOAN_PAYMENT = 5;
    public static int CREDIT_PAYMENT = 6;
    public static int INCOME_RECURRING = 7;
    public static int EXPENSE_RECURRING = 8;
    public static int TRANSFER_RECURRING = 9;
    public static int INCOME_DEBT = 10;
    public static int EXPENSE_DEBT = 11;
    public static int TRANSFER_DEBT = 12;
    public static int CUSTOM_TYPE = 13;

    public static int DAILY = 1;
    public static int WEEKLY = 2;
    public static int MONTHLY = 3;
    public static int YEARLY = 4;

    public static int STATE_OPEN = 1;
    public static int STATE_CLOSED = 2;
    public static int STATE_PENDING = 3;
    public static int STATE_NONE = -1;
    public static int GROUP_HEAD_ID = -1;
    /**
     * Maps each kind to its base kind. All expense variants and both payment kinds become EXPENSE,
     * income variants become INCOME, and transfer variants become TRANSFER. Any other code,
     * including UNKNOWN_TYPE and CUSTOM_TYPE, returns -1, which equals UNKNOWN_TYPE. For example,
     * LOAN_PAYMENT (5) gives EXPENSE (2).
     */
    public static int normalizeType(int type){
        if (type == EXPENSE || type == EXPENSE_RECURRING || type == EXPENSE_DEBT){
            return EXPENSE;
        }
        else if (type == LOAN_PAYMENT || type == CREDIT_PAYMENT){
            return EXPENSE;
        }
        else if (type == INCOME || type == INCOME_RECURRING || type == INCOME_DEBT){
            return INCOME;
        }
        else if (type == TRANSFER || type == TRANSFER_RECURRING || type == TRANSFER_DEBT){
            return TRANSFER;
        }
        return -1;
    }
    private int id;
    private String date = null;
    private String displayDate = null;
    private String time = null;
    /**
     * Money fields start at BigDecimal.ZERO, and each setter calls setScale on its argument. A
     * null argument therefore throws NullPointerException, and these fields never hold null.
     */
    private BigDecimal amount = BigDecimal.ZERO;
    private int kind = 0;
    private String description = null;
    private int categoryId = 0;
    private int fromAccountId = 0;
    private int toAccountId = 0;
    private int installments = 0;
    private BigDecimal downPayment = BigDecimal.ZERO;
    private int groupId = 0;
    private String note = null;
    private String tag = null;
    private BigDecimal mainCurrencyAmount = BigDecimal.ZERO;
    private BigDecimal exchangeRate = BigDecimal.ZERO;
    private String currencyCode = null;
    private BigDecimal transferAmount = BigDecimal.ZERO;
    private boolean recurring = false;
    private int periodType = 0;
    private int periodCount = 0;
    private int operation = 0;

    public int getId() {
        return id;
    }

    /**
     * Compares the raw kind, not the result of normalizeType. Only kinds exactly equal to EXPENSE,
     * INCOME or TRANSFER get a label; recurring, debt, payment and custom kinds return an empty
     * string.
     */
    public String getTypeLabel(Context context) {
        if(EXPENSE == getKind()) {
            return context
                    .getResources()
                    .getString(R.string.expense);
        }else if(INCOME == getKind()) {
            return context
                    .getResources()
                    .getString(R.string.income);
        } else if(TRANSFER == getKind()) {
            return context
                    .getResources()
                    .getString(R.string.transfer);
        } else {
            return "";
        }
    }

    /**
     * getAccountName gets account name of this transaction from Accounts table
     * @param context Android application context
     * @param type 1 for the source account, 2 for the target account
     * @return Account name
     */
    public String getAccountName(Context context, int type) {
        // Each call opens its own helper and database and closes both before returning, so every
        // name lookup pays for one database open.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Any type other than 1 or 2 leaves selection null. The query then has no WHERE clause,
        // and the name from whichever row the cursor yields first is returned.
        String selection = null;
        if(type == 1) {
            selection = "ID=" + this.fromAccountId;
        } else if(type == 2) {
            selection = "ID=" + this.toAccountId;
        }


        Cursor query = db.query(
                "Accounts",
                new String[]{ "Name" },
                selection,
                null, null, null,
                null
        );

        String result = "";
        // moveToNext positions the cursor on the first row. On an empty cursor it returns false,
        // and the getCount check below skips getString, leaving the result as an empty string.
        query.moveToNext();
        if(query.getCount() != 0) {
            result = query.getString(0);
        }

        query.close();
        db.close();
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDownPayment(BigDecimal downPayment) {
        // Rounds to two places half-even: 12.345 becomes 12.34 and 12.355 becomes 12.36. The
        // getter rounds again, which leaves an already-scaled value unchanged.
        this.downPayment = downPayment.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public int getOperation() {
        return operation;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public String getCategoryName(Context context) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Follows the same pattern as getAccountName: one query by id, returning the first row's
        // Name, or an empty string when no category has this id.
        String selection = "ID=" + this.categoryId;

        Cursor query = db.query(
                "Categories",
                new String[]{ "Name" },
                selection,
                null, null, null,
                null
        );

        String result = "";
        query.moveToNext();
        if(query.getCount() != 0) {
            result = query.getString(0);
        }

        query.close();
        db.close();
        return result;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getInstallments() {
        return installments;
    }

    public void setMainCurrencyAmount(BigDecimal mainCurrencyAmount) {
        this.mainCurrencyAmount = mainCurrencyAmount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInstallments(int installments) {
        this.installments = installments;
    }

    public BigDecimal getDownPayment() {
        // Applying scale 2 here makes the untouched ZERO default come back as 0.00.
        return downPayment.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setTransferAmount(BigDecimal transferAmount) {
        this.transferAmount = transferAmount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getDate() {
        return date;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        // Exchange rates keep five places: 1.234565 rounds half-even to 1.23456, and 1.234575
        // rounds to 1.23458.
        this.exchangeRate = exchangeRate.setScale(5, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTime() {
        return time;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFromAccountId(int fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public BigDecimal getAmount() {
        return amount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setToAccountId(int toAccountId) {
        this.toAccountId = toAccountId;
    }

    public int getKind() {
        return kind;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public String getDescription() {
        return description;
    }

    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getFromAccountId() {
        return fromAccountId;
    }

    public int getToAccountId() {
        return toAccountId;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public int getPeriodType() {
        return periodType;
    }

    public int getPeriodCount() {
        return periodCount;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getNote() {
        return note;
    }

    public String getTag() {
        return tag;
    }

    public BigDecimal getMainCurrencyAmount() {
        return mainCurrencyAmount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public BigDecimal getTransferAmount() {
        return transferAmount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public BigDecimal getExchangeRate() {
        // The untouched ZERO default comes back as 0.00000.
        return exchangeRate.setScale(5, BigDecimal.ROUND_HALF_EVEN);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
