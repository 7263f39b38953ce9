package com.welnenor.hesaptut.transactions.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * transaction list loader .
 */
public class TransactionListLoader extends MessageBase {

    public static int NO_FILTER = 0;
    public static String NO_TEXT = null;
    public static int SORT_DESC = 1;
    public static int SORT_ASC = 2;

    public static int DEFAULT_INT = noValue;

    private int typeFilter = NO_FILTER;
    private String startDate = NO_TEXT;
    private String endDate = NO_TEXT;
    private int categoryFilter = NO_FILTER;
    private int accountFilter = NO_FILTER;
    private String explanationFilter = NO_TEXT;
    /**
     * A limit of NO_FILTER (0) means no LIMIT is applied.
     */
    private int limit = NO_FILTER;
    private int sortOrder = SORT_DESC;
    private int groupFilter = NO_FILTER;
    private String imageFileNameFilter = NO_TEXT;
    private ArrayList accountFilters = null;


    /**
     * gets database status.
     * @return database status.
     */
    private String getDatabaseStatus() {
        if (getContext() == null)

            return AccountCodes.accountCode0005;

        else

            return AccountCodes.accountCode0000;
    }


    /**
     * converts values to comma separated string.
     * @param values value list.
     * @return comma separated string.
     */
    private String joinValues(ArrayList values) {
        // For example, [3, 7, 9] gives "3, 7, 9", and an empty list or null gives "".
        String returnValue = "";

        for (int i = 0; values != null && i < values.size(); i++) {
            if (i == 0)
                returnValue += values.get(i);
            else
                returnValue += ", " + values.get(i);
        }

        return returnValue;
    }


    /**
     * builds where clause for queries.
     * @return where clause string.
     */
    private String buildWhereClause() {

        StringBuilder whereClause = new StringBuilder();
        // This base condition lets every fragment below start with " AND ". Each fragment is ""
        // when its filter is unset, so the order only changes the text.
        whereClause.append(" ID > 0");


        whereClause.append(buildTypeClause());
        whereClause.append(buildAccountClause());
        // When both the single account filter and the account list are set, they are combined with
        // AND.
        whereClause.append(buildAccountsClause());
        whereClause.append(buildCategoryClause());

        whereClause.append(buildDateClause());

        whereClause.append(buildExplanationClause());
        whereClause.append(buildGroupClause());
        whereClause.append(buildImageFileClause());

        return whereClause.toString();

    }


    /**
     * builds image file name filter expression.
     * @return image file name filter expression.
     */
    private String buildImageFileClause() {
        StringBuilder whereClause = new StringBuilder();

        // NO_TEXT is null, so this is a null check. An empty string still adds the clause and
        // matches only empty names.
        if (imageFileNameFilter != NO_TEXT)
            whereClause.append(" AND imageFileName='" + imageFileNameFilter.replace("'", "''") + "' ");

        return whereClause.toString();
    }


    /**
     * builds transaction type filter expression.
     * @return transaction type filter expression.
     */
    private String buildTypeClause() {
        StringBuilder typeClause = new StringBuilder();

        // UNKNOWN_TYPE applies no type restriction. The default NO_FILTER limits rows to types 1
        // to 3. LOAN_PAYMENT and CUSTOM_TYPE expand to the type ranges 5 to 9 and 10 to 12. Any
        // other value matches that exact type.
        if (typeFilter == Transaction.UNKNOWN_TYPE)
            typeClause.append("");
        else if (typeFilter == NO_FILTER)
            typeClause.append(" AND (Type=1 OR Type=2 OR Type=3)");
        else if (typeFilter == Transaction.LOAN_PAYMENT)
            typeClause.append("  AND (Type=5 OR Type=6 OR Type=7 OR Type=8 OR Type=9)");
        else if (typeFilter == Transaction.CUSTOM_TYPE)
            typeClause.append("  AND (Type=10 OR Type=11 OR Type=12)");
        else
            typeClause.append("  AND Type=" + typeFilter);


        return typeClause.toString();
    }


    /**
     * builds explanation filter expression.
     * @return explanation filter expression.
     */
    private String buildExplanationClause() {
        StringBuilder explanationClause = new StringBuilder();

        // Both sides are upper-cased for a case-insensitive substring match, and single quotes are
        // doubled. % and _ in the filter still act as LIKE wildcards.
        if (NO_TEXT != explanationFilter)
            explanationClause.append(" AND upper(Explanation) like '%" + explanationFilter.toUpperCase().replace("'", "''") + "%' ");

        return explanationClause.toString();
    }


    /**
     * builds group id filter expression.
     * @return group id filter expression.
     */
    private String buildGroupClause() {

        StringBuilder groupClause = new StringBuilder();

        // This matches the group's member rows and the row whose own id equals the group id. For
        // example, 12 selects rows with groupId=12 plus row 12.
        if (NO_FILTER != groupFilter)
            groupClause.append(" AND ( groupId=" + groupFilter + " OR id=" + groupFilter + " ) ");

        return groupClause.toString();

    }


    /**
     * builds account filter expression.
     * @return account filter expression.
     */
    private String buildAccountClause() {
        StringBuilder accountClause = new StringBuilder();

        // A transaction matches when the account is on either side.
        if (accountFilter != NO_FILTER) {
            accountClause.append(" AND (RisingAccount=" + accountFilter);
            accountClause.append(" OR DecreasingAccount=" + accountFilter + ") ");
        }

        return accountClause.toString();
    }


    /**
     * builds multiple account filter expression.
     * @return multiple account filter expression.
     */
    private String buildAccountsClause() {
        StringBuilder accountClause = new StringBuilder();
        String returnvalue = "";

        // A null or empty list adds nothing. For [4, 9], the result is "AND ((Rising=4 OR
        // Decreasing=4) OR (Rising=9 OR Decreasing=9))". A non-Integer element throws
        // ClassCastException, which ends in 1423.
        if (accountFilters != null && accountFilters.size() > 0) {

            accountClause.append(" AND ( ");

            for (int i = 0; i < accountFilters.size(); i++) {

                int accountId = (Integer) accountFilters.get(i);

                if (i != 0)
                    accountClause.append(" OR ");

                accountClause.append(" ( RisingAccount=" + accountId + " OR DecreasingAccount=" + accountId + " ) ");

            }

            accountClause.append(" ) ");

            returnvalue = accountClause.toString();
        }

        return returnvalue;
    }


    /**
     * builds category filter expression.
     * @return category filter expression.
     */
    private String buildCategoryClause() {
        StringBuilder categoryClause = new StringBuilder();

        // The category expands to the ids returned by FinanceQueries. An empty list produces "IN
        // ()", which SQLite treats as false, so no rows match.
        if (categoryFilter != NO_FILTER)
            categoryClause.append(" AND Category IN (" + joinValues(FinanceQueries.getLeafCategoryIds(categoryFilter, getContext())) + ") ");

        return categoryClause.toString();
    }


    /**
     * builds date filter expression.
     * @return date filter expression.
     */
    private String buildDateClause() {
        StringBuilder whereClause = new StringBuilder();

        // Dates are compared as text, so the stored format must sort as text in calendar order.
        // Both bounds are inclusive. Either bound alone gives an open range.
        if (startDate != null && endDate != null) {
            whereClause.append(" AND ((Date BETWEEN '" + startDate + "' AND '");
            whereClause.append(endDate + "') OR Date='" + endDate + "') ");
        } else if (startDate != null)
            whereClause.append(" AND Date >= '" + startDate + "' ");
        else if (endDate != null)
            whereClause.append(" AND Date <= '" + endDate + "' ");

        return whereClause.toString();
    }


    /**
     * loads transaction list.
     */
    public void loadTransactions() {
        Cursor cursor = null;
        String sortOrderExpression = "";
        String limitExpression = "";

        SQLiteDatabase dbInstance = null;
        AppDatabaseHelper dbHelper = null;

        String whereClause = "";
        String loadStatus = getDatabaseStatus();

        if (!AccountCodes.accountCode0000.equals(loadStatus))

            setMessage(loadStatus);

        else {

            try {
                whereClause = buildWhereClause();

                String[] selectedFields = new String[]{"ID", "ShowDate", "Time", "Amount", "Type", "Explanation", "Category", "RisingAccount", "DecreasingAccount", "Date", "groupId", "name", "imageFileName","mainCurrencyAmount","exchangeRate","currencyCode","transferAmount"};

                // SORT_DESC orders by date and then time, while SORT_ASC orders by date only. Any
                // other value leaves the expression empty, so no ORDER BY is added.
                if (sortOrder == SORT_DESC)
                    sortOrderExpression = "Date Desc, Time Desc";
                else if (sortOrder == SORT_ASC)
                    sortOrderExpression = "Date Asc";

                if (limit != NO_FILTER)
                    limitExpression = Integer.toString(limit);

                dbHelper = new AppDatabaseHelper(getContext());
                dbInstance = dbHelper.getReadableDatabase();

                cursor = dbInstance.query("Transactions", selectedFields, whereClause, null, null, null, sortOrderExpression, limitExpression);
                // This moves to the first row before the loop. Each pass reads the current row and
                // then advances, exactly getCount() times.
                cursor.moveToNext();

                int rowCount = cursor.getCount();
                Transaction transaction;
                ArrayList transactionList = new ArrayList();

                for (int i = 0; i < rowCount; i++) {

                    transaction = new Transaction();

                    // Indices are shifted by the leading ID column. ShowDate (1) still goes to
                    // setDisplayDate and Date (9) to setDate, matching TransactionLoader's mapping.
                    transaction.setId(cursor.getInt(0));
                    transaction.setDisplayDate(cursor.getString(1));
                    transaction.setTime(cursor.getString(2));
                    transaction.setAmount(new BigDecimal(cursor.getString(3)));
                    transaction.setKind(cursor.getInt(4));
                    transaction.setDescription(cursor.getString(5));
                    transaction.setCategoryId(cursor.getInt(6));
                    transaction.setFromAccountId(cursor.getInt(7));
                    transaction.setToAccountId(cursor.getInt(8));
                    transaction.setDate(cursor.getString(9));
                    transaction.setGroupId(cursor.getInt(10));
                    transaction.setNote(cursor.getString(11));
                    transaction.setTag(cursor.getString(12));
                    transaction.setMainCurrencyAmount(new BigDecimal(cursor.getString(13)));
                    transaction.setExchangeRate(new BigDecimal(cursor.getString(14)));
                    transaction.setCurrencyCode(cursor.getString(15));
                    transaction.setTransferAmount(new BigDecimal(cursor.getString(16)));

                    transactionList.add(transaction);
                    cursor.moveToNext();
                }

                // The success code and payload are set only after every row has converted. Any
                // failure reports 1423 and sets no list.
                setMessage(AccountCodes.accountCode1422);
                setPayload(transactionList);
            } catch (Exception ee) {
                setMessage(AccountCodes.accountCode1423);
            } finally {

                // The cursor is closed first, then the database before its helper.
                if (cursor != null)
                    cursor.close();

                if (dbInstance != null)
                    dbInstance.close();

                if (dbHelper != null)
                    dbHelper.close();
            }
        }
    }


    /**
     * sets type filter.
     * @param typeFilter type filter.
     */
    public void setTypeFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }


    /**
     * sets multiple account filters.
     * @param accountFilters account id list.
     */
    public void setAccountFilters(ArrayList accountFilters) {
        this.accountFilters = accountFilters;
    }


    /**
     * sets category filter.
     * @param categoryFilter category filter.
     */
    public void setCategoryFilter(int categoryFilter) {
        this.categoryFilter = categoryFilter;
    }


    /**
     * Sets start date filter.
     * @param startDate lower bound for date.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    /**
     * sets account filter.
     * @param accountFilter account id.
     */
    public void setAccountFilter(int accountFilter) {
        this.accountFilter = accountFilter;
    }


    /**
     * sets end date filter.
     * @param endDate upper bound for date.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    /**
     * sets limit.
     * @param limit upper limit for result list.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }


    /**
     * sets explanation expression.
     * @param explanationFilter explanation expression.
     */
    public void setExplanationFilter(String explanationFilter) {
        this.explanationFilter = explanationFilter;
    }


    /**
     * sets sort order.
     * @param sortOrder sort order.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }


    /**
     * sets image file name expression.
     * @param imageFileNameFilter image file name expression.
     */
    public void setImageFileNameFilter(String imageFileNameFilter) {
        this.imageFileNameFilter = imageFileNameFilter;
    }


    /**
     * sets transaction group id filter.
     * @param groupFilter transaction group id.
     */
    public void setGroupFilter(int groupFilter) {
        this.groupFilter = groupFilter;
    }
}
