/*
 * Robolectric tests of the app's storage core. They cover a fresh install's schema and seed rows,
 * rerunning upgrades from version 38 on a populated database, and a failing upgrade that must
 * leave the version untouched. They also cover account saving and validation, and how saving and
 * deleting an expense moves an account balance. Each test starts from TestApp.installed with TRY
 * as main currency and checks results through raw SQL or by loading accounts back.
 */
package com.welnenor.hesaptut;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.AddAccountTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.database.DatabaseMigration;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;
import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android classes, SQLite included, on the JVM, so the helper and the
 * tasks run against a real database file.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void freshInstallCreatesTheDatabaseWithItsSeedRows() {
        Context context = TestApp.installed("TRY");
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        // 45 is the version a fresh database must report, and the upgrade test below asserts the
        // same number.
        assertEquals(45, db.getVersion());
        assertEquals(165, TestApp.queryInt("SELECT COUNT(*) FROM Currencies WHERE TYPE=1"));
        assertTrue(TestApp.queryInt("SELECT COUNT(*) FROM ReportDates") > 1000);
        assertEquals(1, TestApp.queryInt("SELECT COUNT(*) FROM Configs WHERE CONFIGNAME='MainCurrency' AND CONFIGVALUE='TRY'"));
        // A fresh install seeds currencies, report dates and the main-currency config, but no
        // accounts.
        assertEquals(0, TestApp.queryInt("SELECT COUNT(*) FROM Accounts"));
        db.close();
    }

    /** Marks the installed database as version 38, so the next open runs every upgrade step again. */
    private static void reopenFromVersion38(Context context, String sql, Object... args) {
        // The writable open ensures the database exists at the current version before the SQL runs
        // and the version is stamped back to 38.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        db.execSQL(sql, args);
        db.setVersion(38);
        db.close();
        // initialize is the next open, so the upgrade steps run before this method returns. A
        // failing step surfaces here as SQLiteException.
        DatabaseMigration.initialize(context);
    }

    @Test
    public void upgradeStepsRunOnAnUpgradedDatabaseKeepItsDataAndAFailedStepIsRunAgain() {
        Context context = TestApp.installed("TRY");
        int id = TestApp.addAccount(context, "Bank", "100", "USD");
        // The row fills every column the upgrade steps must keep. Its mainCurrencyAmount equals
        // 1234567.89 × 30 = 37037036.7 at exchange rate 30.
        reopenFromVersion38(context, "INSERT INTO Transactions (Date, Time, Amount, Type, Category, RisingAccount, ShowDate,"
                + " groupId, name, mainCurrencyAmount, exchangeRate, currencyCode, transferAmount) VALUES ('2026/01/02', '10:00',"
                + " '1234567.89', 1, 1, ?, '02/01/2026', 7, 'Salary', '37037036.7', '30', 'USD', '1234567.89')", id);

        assertEquals(45, new AppDatabaseHelper(context).getReadableDatabase().getVersion());
        // Joining the columns into one string checks in a single query that each value, decimals
        // included, came through the upgrade unchanged.
        assertEquals("7 Salary 37037036.7 30 USD 1234567.89", TestApp.queryText("SELECT groupId||' '||name||' '||mainCurrencyAmount"
                + "||' '||exchangeRate||' '||currencyCode||' '||transferAmount FROM Transactions"));
        assertEquals(165, TestApp.queryInt("SELECT COUNT(*) FROM Currencies"));
        Account account = TestApp.loadAccount(context, id);
        // The initial amount given as 100 comes back with scale 2. BigDecimal equality also
        // compares scale, so the check uses 100.00.
        assertEquals(new BigDecimal("100.00"), account.getInitialAmount());
        assertEquals("USD", account.getCurrency());
        // The expected balance is the transaction's transferAmount alone, without the initial 100
        // added.
        assertEquals(new BigDecimal("1234567.89"), account.getBalance());

        try {
            reopenFromVersion38(context, "DROP TABLE Transactions");
            fail("the failed step must not pass as upgraded");
        } catch (SQLiteException expected) {
        }
        // With the Transactions table dropped, an upgrade step throws. The file is then opened
        // directly and read-only, outside the helper, so no upgrade is tried. It must still report
        // 38, which lets the next open rerun the steps.
        assertEquals(38, SQLiteDatabase.openDatabase(context.getDatabasePath("HesapTutma").getPath(), null, SQLiteDatabase.OPEN_READONLY).getVersion());
    }

    @Test
    public void accountComesBackWithItsNameAmountAndCurrencyAndBlankNameIsRefused() {
        Context context = TestApp.installed("TRY");
        int listed = TestApp.addAccount(context, "Wallet", "150.50", "TRY");

        Account loaded = TestApp.loadAccount(context, listed);
        assertEquals("Wallet", loaded.getName());
        assertEquals(new BigDecimal("150.50"), loaded.getInitialAmount());
        assertEquals("TRY", loaded.getCurrency());

        Account blank = new Account();
        blank.setName("");
        AddAccountTask task = new AddAccountTask();
        task.setContext(context);
        task.setAccount(blank);
        task.save();
        // An empty name makes save() refuse the account and leave AccountCodes.accountCode1103 as
        // the task's message.
        assertEquals(AccountCodes.accountCode1103, task.getMessage());
    }

    @Test
    public void savedExpenseLowersTheBalanceAndDeletingRevertsIt() {
        Context context = TestApp.installed("TRY");
        // Default categories are inserted so that category id 1, used by the expense below,
        // exists.
        Utils.insertDefaultCategories(context);
        int id = TestApp.addAccount(context, "Bank", "100", "TRY");
        BigDecimal before = TestApp.loadAccount(context, id).getBalance();

        Transaction t = new Transaction();
        t.setKind(Transaction.EXPENSE);
        t.setDate(DateUtils.getCurrentDate());
        t.setTime("10:00");
        t.setDisplayDate("01/01/2026");
        t.setToAccountId(id);
        t.setAmount(new BigDecimal("30"));
        t.setTransferAmount(new BigDecimal("30"));
        t.setCurrencyCode("TRY");
        t.setCategoryId(1);
        t.setExchangeRate(BigDecimal.ONE);
        t.setMainCurrencyAmount(new BigDecimal("30"));
        TransactionSaver saver = TestApp.saveTransaction(context, t, Transaction.EXPENSE);
        // accountCode1412 is the message the saver is expected to report for this expense save.
        assertEquals(AccountCodes.accountCode1412, saver.getMessage());
        // For example, with a starting balance of 100, the expense of 30 must leave 70.
        assertEquals(before.subtract(new BigDecimal("30")), TestApp.loadAccount(context, id).getBalance());

        TransactionDeleter deleter = new TransactionDeleter();
        deleter.setContext(context);
        // getLastId() returns a long holding the saved row's id, and the deleter takes an int,
        // hence the cast.
        deleter.setTransactionId((int) saver.getLastId());
        deleter.deleteTransactions();
        // Deleting the only expense must return the balance exactly to its value before the save.
        assertEquals(before, TestApp.loadAccount(context, id).getBalance());
    }
}
