/*
 * Builds a monthly or yearly series of transaction totals in the main currency, optionally
 * narrowed to one category and one transaction type. execute checks the inputs and left-joins
 * ReportDates with grouped transaction totals. Each period row becomes a ReportEntry, optionally
 * preceded by a Total row whose amount the caller supplies. The list goes to the payload and a
 * result code to the message.
 */
package com.welnenor.hesaptut.reports.builders;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.reports.ReportEntry;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TransactionReportTask extends MessageBase {

    private int categoryId = noValue;
    private int transactionType = noValue;
    private BigDecimal total;
    private int period = noValue;
    /**
     * Period value for monthly mode; any other set period runs the yearly query.
     */
    private static int monthlyPeriod = 1;


    public TransactionReportTask() {
        // total starts at the noValue sentinel, so the Total row appears only after setTotal gives
        // it another value.
        total = new BigDecimal(noValue);
    }

    private String checkInput() {
        if (this.getContext() == null || noValue == this.categoryId || noValue == this.transactionType || noValue == period)
            return AccountCodes.accountCode0005;
        else
            return AccountCodes.accountCode0000;

    }

    public void execute() {
        String resultCode = "";
        BigDecimal periodAmount;

        resultCode = checkInput();

        if (!AccountCodes.accountCode0000.equals(resultCode)) {
            this.setMessage(AccountCodes.accountCode0005);
            return;
        }

        AppDatabaseHelper dbHelper = null;
        Cursor cursor = null;
        try {
            SimpleDate simpleDate = new SimpleDate();
            String selectColumns = "";
            String subqueryColumns = "", whereFilter = "ID>0 ";
            String joinQuery = "";
            String dateFilter = "";

            // EXPENSE maps to Type 2 and INCOME to Type 1, any other type keeps every type, and
            // Category.ALL_CATEGORIES skips the category filter.
            if (transactionType == Transaction.EXPENSE)
                whereFilter += "and Type=2 ";
            else if (transactionType == Transaction.INCOME)
                whereFilter += "and Type=1 ";


            if (categoryId != Category.ALL_CATEGORIES)
                whereFilter += " and Category=" + categoryId;

            // Monthly mode groups by ShowDate from its fourth character and keeps months up to the
            // current one by text comparison with orderDate. Yearly mode groups by ShowDate from
            // its seventh character and keeps years up to the current one.
            if (period == monthlyPeriod) {
                selectColumns = " TRANS.totalAmount, (ReportDates.MONTH ||\"/\"||ReportDates.YEAR) as reportDate, (ReportDates.YEAR ||\"/\"||ReportDates.MONTH) as orderDate ";
                subqueryColumns = " total(MainCurrencyAmount) as totalAmount, substr(ShowDate, 4, 10) as showingDate, substr(Transactions.Date,0,8) as saveDate ";
                dateFilter = " orderDate <= '" + simpleDate.formatYearMonthDay().substring(0, 7) + "' ";
            } else {
                // distinct folds ReportDates rows that share a year and total into one row.
                selectColumns = " distinct TRANS.totalAmount, ReportDates.YEAR as reportDate ";
                subqueryColumns = " total(MainCurrencyAmount) as totalAmount, substr(ShowDate, 7, 10) as showingDate, substr(Transactions.Date,0,5) as saveDate ";
                dateFilter = " reportDate <= '" + simpleDate.getYearText() + "' ";

            }

            joinQuery = "Select " + selectColumns + "from ReportDates" +
                    " LEFT JOIN (Select " + subqueryColumns + "from Transactions where " +
                    whereFilter + " group by  showingDate  order by saveDate) as TRANS ON TRANS.showingDate=reportDate" +
                    " where" + dateFilter;

            dbHelper = new AppDatabaseHelper(this.getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.rawQuery(joinQuery, null);

            int count = cursor.getCount();
            ReportEntry entry = null;
            ArrayList<ReportEntry> reportEntries = new ArrayList<ReportEntry>();
            cursor.moveToFirst();

            // The caller's total heads the list only when the query returned rows.
            if (total.compareTo(new BigDecimal(noValue)) != 0 && count > 0) {
                entry = new ReportEntry();
                entry.setAmount(this.total);
                entry.setName(this.getContext().getString(R.string.total));
                reportEntries.add(entry);
            }
            Boolean isAnyRecord = false;
            // Leading periods with a null or zero total are dropped, and from the first non-zero
            // period on every period is kept. Example: totals null, 0, 40, 0 give entries 40 and
            // 0.
            for (int i = 0; i < count; i++) {
                if (ResultStringUtils.isBlank(cursor.getString(0)))
                    periodAmount = BigDecimal.ZERO;
                else
                    periodAmount = BigDecimal.valueOf(cursor.getDouble(0));
                entry = new ReportEntry();
                entry.setAmount(periodAmount);
                entry.setName(cursor.getString(1));

                if(entry.getAmount().compareTo(BigDecimal.ZERO) != 0 || isAnyRecord) {
                    isAnyRecord = true;
                    reportEntries.add(entry);
                }
                cursor.moveToNext();

            }
            this.setPayload(reportEntries);
            this.setMessage(AccountCodes.accountCode1502);
        } catch (Exception e) {
            this.setMessage(AccountCodes.accountCode1503);

        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                dbHelper.close();
        }

    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }


    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
