/*
 * Builds a month-by-month running balance for one account or, when the account ID is -1, for the
 * summary of all accounts. execute checks the input, loads the starting account and runs two
 * queries over ReportDates, one for monthly income and one for monthly expense. It then walks both
 * cursors in step, adding each month's net amount to the account's initial amount. setAccountId
 * and a context must be set first; the result list goes to the payload and a result code to the
 * message.
 */
package com.welnenor.hesaptut.reports.builders;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.reports.ReportEntry;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AccountMonthlyReportTask extends MessageBase {

    private int accountId = noValue;

    private String checkInput() {
        if (this.getContext() == null || noValue == this.accountId)
            return AccountCodes.accountCode0005;
        else
            return AccountCodes.accountCode0000;

    }

    public void execute() {
        String resultCode = "";

        resultCode = checkInput();
        Account account = null;

        // Every failed check reports the same code and leaves the payload as it was.
        if (!AccountCodes.accountCode0000.equals(resultCode)) {
            this.setMessage(AccountCodes.accountCode0005);
            return;
        }

        AppDatabaseHelper dbHelper = null;
        Cursor incomeCursor = null;
        Cursor expenseCursor = null;
        try {
            // -1 selects the all-accounts summary instead of one loaded account; the same test
            // below drops the per-account filters from both queries.
            if (this.accountId != -1) {
                LoadAccountTask loadAccountTask = new LoadAccountTask();
                loadAccountTask.setContext(this.getContext());
                loadAccountTask.setAccountId(this.accountId);

                loadAccountTask.load();
                account = (Account) loadAccountTask.getPayload();

            } else {
                account = FinanceQueries.getAllAccountsSummary(this.getContext());
            }

            SimpleDate simpleDate = new SimpleDate();
            BigDecimal incomeAmount, expenseAmount, balanceResult;
            // Type 3 rows match both filters. With one account selected, they count as income
            // where RisingAccount matches and as expense where DecreasingAccount matches.
            String incomeWhereFilter = "ID>0 AND (TYPE=1 OR TYPE=3) ";
            String expenseWhereFilter = "ID>0 AND (TYPE=2 OR TYPE=3)";
            String orderFilter = "";
            if (this.accountId != -1) {
                incomeWhereFilter += " AND RisingAccount = " + this.accountId;
                expenseWhereFilter += " AND DecreasingAccount = " + this.accountId;

            }
            // The first seven characters of formatYearMonthDay are compared as text with
            // orderDate, built as YEAR/MONTH, so the cut-off at the current month holds only while
            // both use the same layout and padding.
            orderFilter = " orderDate <= '" + simpleDate.formatYearMonthDay().substring(0, 7) + "' ";

            // Each ReportDates row is left-joined with totals grouped by ShowDate from its fourth
            // character on, so a month without transactions still gives a row with a null total.
            // The loop relies on both queries returning their ReportDates rows in the same order,
            // index by index.
            String incomeQuery = "Select  TRANS.totalAmount, (ReportDates.MONTH ||\"/\"||ReportDates.YEAR) as reportDate, (ReportDates.YEAR ||\"/\"||ReportDates.MONTH) as orderDate from ReportDates" +
                    " LEFT JOIN (Select  total(transferAmount) as totalAmount, substr(ShowDate, 4, 10) as showingDate, substr(Transactions.Date,0,8) as saveDate from Transactions where " +
                    incomeWhereFilter + " group by  showingDate  order by saveDate) as TRANS ON TRANS.showingDate=reportDate" +
                    " where" + orderFilter;

            String expenseQuery = "Select  TRANS.totalAmount, (ReportDates.MONTH ||\"/\"||ReportDates.YEAR) as reportDate, (ReportDates.YEAR ||\"/\"||ReportDates.MONTH) as orderDate from ReportDates" +
                    " LEFT JOIN (Select  total(Amount) as totalAmount, substr(ShowDate, 4, 10) as showingDate, substr(Transactions.Date,0,8) as saveDate from Transactions where " +
                    expenseWhereFilter + " group by  showingDate  order by saveDate) as TRANS ON TRANS.showingDate=reportDate" +
                    " where" + orderFilter;

            dbHelper = new AppDatabaseHelper(this.getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            incomeCursor = db.rawQuery(incomeQuery, null);
            expenseCursor = db.rawQuery(expenseQuery, null);

            // Only the income cursor's count bounds the loop; the expense cursor just moves in
            // step with it.
            int count = incomeCursor.getCount();
            ReportEntry entry = null;
            ArrayList<ReportEntry> entries = new ArrayList<ReportEntry>();
            incomeCursor.moveToFirst();
            expenseCursor.moveToFirst();
            balanceResult = account.getInitialAmount();
            Boolean isAnyRecord = false;

            for (int i = 0; i < count; i++) {
                incomeAmount = BigDecimal.ZERO;
                expenseAmount = BigDecimal.ZERO;

                // A null total from the left join reads as blank and stays zero.
                if (!ResultStringUtils.isBlank(incomeCursor.getString(0)))
                    incomeAmount = BigDecimal.valueOf(incomeCursor.getDouble(0));
                if (!ResultStringUtils.isBlank(expenseCursor.getString(0)))
                    expenseAmount = BigDecimal.valueOf(expenseCursor.getDouble(0));

                // Leading months with no income and no expense are skipped; once any month has
                // activity, every later month is listed. Example: initial amount 100, months
                // (0,0), (50,20), (0,0) give entries 130 and 130.
                if(incomeAmount.compareTo(BigDecimal.ZERO) != 0 || expenseAmount.compareTo(BigDecimal.ZERO) != 0 || isAnyRecord) {
                    balanceResult = balanceResult.add(incomeAmount.subtract(expenseAmount));
                    entry = new ReportEntry();
                    entry.setAmount(balanceResult);
                    entry.setName(incomeCursor.getString(1));
                    isAnyRecord = true;
                    entries.add(entry);
                }

                incomeCursor.moveToNext();
                expenseCursor.moveToNext();

            }
            this.setPayload(entries);
            this.setMessage(AccountCodes.accountCode1502);
        } catch (Exception e) {
            this.setMessage(AccountCodes.accountCode1503);

        } finally {
            if (incomeCursor != null)
                incomeCursor.close();
            if (expenseCursor != null)
                expenseCursor.close();
            if (dbHelper != null)
                dbHelper.close();
        }

    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
}
