/*
 * Sums transaction amounts in the main currency per category for one month or one year and returns
 * pie-chart entries, largest first. execute checks that a context, type and period are set, then
 * runs a grouped query for per-category totals and an ungrouped one for the grand total. It can
 * add a Total row at the head and an Other row for what the listed categories leave out.
 */
package com.welnenor.hesaptut.reports.builders;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.reports.ReportEntry;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CategoryPieReportTask extends MessageBase {
    private int type = noValue;
    private int period = noValue;
    private String month = "";
    private String year = "";
    private Boolean showTotal;
    private Boolean showOther;

    public CategoryPieReportTask() {
        showTotal = false;
        showOther = false;
    }

    private String checkInput() {
        if (this.getContext() == null || noValue == this.type || noValue == period)
            return AccountCodes.accountCode0005;
        else
            return AccountCodes.accountCode0000;

    }

    public void execute() {
        String resultCode = "";
        resultCode = checkInput();
        if (!AccountCodes.accountCode0000.equals(resultCode)) {
            this.setMessage(resultCode);
            return;
        }

        try {
            String whereFilter = "";
            // INCOME maps to Type 2 and EXPENSE to Type 1; any other type value keeps every type.
            if (this.type == Transaction.INCOME)
                whereFilter = "t.ID>0 and c.ID = t.Category " + "and t.Type=2 ";
            else if (this.type == Transaction.EXPENSE) //gider
                whereFilter = "t.ID>0 and c.ID = t.Category " + "and t.Type=1 ";
            else
                whereFilter = "t.ID>0 and c.ID = t.Category ";


            // The grouped query returns at most five categories unless showTotal is set, where the
            // empty limit adds no LIMIT clause.
            String limit = "5";
            if (this.showTotal == true)
                limit = "";

            String dateStartWhereFilter = "";
            String dateEndWhereFilter = "";

            // Period 1 runs from day 01 to day 31 of year/month, and period 2 covers the whole
            // year. Any other period leaves both bounds empty. The bounds are compared as text
            // with Date, so month must be written as in the stored dates.
            if (this.period == 1) {
                dateStartWhereFilter = this.year + "/" + this.month + "/01";
                dateEndWhereFilter = this.year + "/" + this.month + "/31";
            } else if (this.period == 2) {
                dateStartWhereFilter = this.year + "/01" + "/01";
                dateEndWhereFilter = this.year + "/12" + "/31";
            }

            // date bounds are bound as arguments instead of being concatenated into the SQL
            whereFilter += "and date between ? and ?";
            String[] whereArgs = {dateStartWhereFilter, dateEndWhereFilter};

            String[] returnColumns = {"Sum(t.MainCurrencyAmount) as total, c.Name as name, c.ID"};

            AppDatabaseHelper dbHelper = new AppDatabaseHelper(this.getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Same filter twice: grouped by Category it gives per-category totals largest first,
            // and ungrouped its single row is the grand total.
            Cursor cursor = db.query("Transactions as t, Categories as c", returnColumns, whereFilter, whereArgs, "Category", null, "total desc", limit);
            Cursor cursorTotal = db.query("Transactions as t, Categories as c", returnColumns, whereFilter, whereArgs, null, null, "total desc");

            cursorTotal.moveToNext();

            int count = cursor.getCount();
            ArrayList<ReportEntry> entries = new ArrayList<ReportEntry>();
            ReportEntry entry = null;
            cursor.moveToNext();
            // ID -1 marks the Total row apart from category IDs.
            if (this.showTotal && count > 0) {
                entry = new ReportEntry();
                entry.setId(-1);
                entry.setAmount(BigDecimal.valueOf(cursorTotal.getDouble(0)));
                entry.setName(this.getContext().getString(R.string.total));
                entries.add(entry);
            }
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < count; i++) {
                total = total.add(BigDecimal.valueOf(cursor.getDouble(0)));
                entry = new ReportEntry();
                entry.setAmount(BigDecimal.valueOf(cursor.getDouble(0)));
                entry.setName(cursor.getString(1));
                entry.setId(cursor.getInt(2));
                entries.add(entry);
                cursor.moveToNext();
            }
            // Other is the grand total minus the listed categories, e.g. 1000 minus a top five of
            // 850 gives 150, placed at index 0, ahead of Total. With showTotal set no limit
            // applies, so Other comes to zero.
            if (this.showOther && count > 0) {
                entry = new ReportEntry();
                entry.setName(this.getContext().getResources().getString(R.string.other));
                entry.setAmount(BigDecimal.valueOf(cursorTotal.getDouble(0)).subtract(total));
                entries.add(0, entry);
            }
            this.setPayload(entries);
            this.setMessage(AccountCodes.accountCode1500);
        } catch (Exception e) {
            this.setMessage(AccountCodes.accountCode1501);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowTotal(Boolean showTotal) {
        this.showTotal = showTotal;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setShowOther(Boolean showOther) {
        this.showOther = showOther;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
