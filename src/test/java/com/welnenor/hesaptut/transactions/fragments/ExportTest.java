/*
 * Runs the transactions screen's export menu from start to finish. It seeds accounts, categories
 * and transactions through the TestApp helpers and the builders in TransactionsListTest, then
 * narrows the list with the yesterday quick filter. It checks that the filename dialog refuses a
 * blank name and that a named export lands under the external storage export folder. It also
 * checks that a share chooser wrapping a send intent carries that file, and that the workbook
 * holds only the filtered rows.
 */
package com.welnenor.hesaptut.transactions.fragments;

import static com.welnenor.hesaptut.TestApp.*;
import static com.welnenor.hesaptut.transactions.fragments.TransactionsListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.transactions.Transaction;
import java.io.File;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Test
    public void exportAsksANameAndWritesTheFilteredListToAnXlsThenShares() throws Exception {
        Context c = TestApp.installed("TRY");
        Account cash = account(c, "Cash", "TRY");
        Account dollar = account(c, "Dollar", "USD");
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        int pay = addCategory(c, "Pay", Category.INCOME, 0);
        // bread is kept so its display date can be compared with both exported rows, since both
        // were saved for yesterday.
        Transaction bread = tx(Transaction.EXPENSE, day(-1), "40", "1", "bread", null, cash, food);
        save(c, bread);
        // 10 USD at rate 30 gives a main-currency amount of 300.00 in tx(), which is why the
        // second row expects $10.00 and TRY300.00. Its empty description exports as ---.
        save(c, tx(Transaction.EXPENSE, day(-1), "10", "30", "", null, dollar, food));
        // This income is dated today, so the yesterday filter keeps it out of the export.
        save(c, tx(Transaction.INCOME, day(0), "900", "1", "wage", cash, null, pay));
        MainActivity main = TestApp.startMain();
        TransactionsFragment list = open(main, null);
        list.getView().findViewById(R.id.yesterdayFilter).performClick();
        // AsyncTasks now run on the calling thread, so the export finishes inside the OK click and
        // the idle that follows. This has to be set before the menu click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        shadowOf(main).clickMenuItem(R.id.transactionExport);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(c.getString(R.string.excel_file_name), shadowOf(ask).getTitle().toString());
        EditText name = (EditText) ask.findViewById(R.id.filename);
        // A blank name must raise the fill_filename toast and leave the dialog open.
        name.setText("");
        ask.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(c.getString(R.string.fill_filename), ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());

        name.setText("march");
        ask.findViewById(R.id.dialogButtonOK).performClick();
        idle();
        assertFalse(ask.isShowing());
        // The expected path is the external storage directory, then HesapTut/exports, then the
        // typed name with .xls added.
        File file = new File(Environment.getExternalStorageDirectory(), "HesapTut/exports/march.xls");
        assertTrue(file.exists());
        assertEquals(c.getString(R.string.excel_ok), ShadowToast.getTextOfLatestToast());

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        assertEquals(c.getString(R.string.report), sheet.getName());
        assertEquals(c.getString(R.string.report_title), sheet.getCell(0, 0).getContents());
        // The column headers sit in row 4, below the title block, and the description is in column
        // 9.
        assertEquals(c.getString(R.string.date), sheet.getCell(0, 4).getContents());
        assertEquals(c.getString(R.string.desc), sheet.getCell(9, 4).getContents());
        // the yesterday filter feeds the export: its two expenses, in the columns exportToExcel writes
        assertEquals(7, sheet.getRows());
        String[] breadRow = null, dollarRow = null;
        // The two data rows are in rows 5 and 6, and their order is not asserted, so each one is
        // identified by the description in column 9.
        for (int r = 5; r < 7; r++) {
            String[] cells = new String[10];
            for (int col = 0; col < 10; col++) cells[col] = sheet.getCell(col, r).getContents();
            if ("bread".equals(cells[9])) breadRow = cells; else dollarRow = cells;
        }
        book.close();
        // The columns are date, time, type, category, a column these expenses leave empty (---),
        // account, amount, main-currency amount, rate with five decimals, and description.
        assertArrayEquals(new String[]{bread.getDisplayDate(), "10:30", "Expense", "Food", "---", "Cash",
                "TRY40.00", "TRY40.00", "1.00000", "bread"}, breadRow);
        assertArrayEquals(new String[]{bread.getDisplayDate(), "10:30", "Expense", "Food", "---", "Dollar",
                "$10.00", "TRY300.00", "30.00000", "---"}, dollarRow);
    }
}
