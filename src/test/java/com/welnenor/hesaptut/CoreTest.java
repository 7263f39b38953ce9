package com.welnenor.hesaptut;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.AddAccountTask;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;
import java.math.BigDecimal;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    static Account addAccount(Context context, String name, String amount) {
        Account account = new Account();
        account.setName(name);
        account.setInitialAmount(new BigDecimal(amount));
        account.setCurrency("TRY");
        AddAccountTask task = new AddAccountTask();
        task.setContext(context);
        task.setAccount(account);
        task.save();
        assertEquals(AccountCodes.accountCode1100, task.getMessage());
        ListAccountsTask list = new ListAccountsTask();
        list.setContext(context);
        list.setTypeFilter(0);
        list.load();
        for (Object o : (ArrayList<?>) list.getPayload()) {
            if (name.equals(((Account) o).getName())) {
                return (Account) o;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    static BigDecimal balance(Context context, int accountId) {
        LoadAccountTask load = new LoadAccountTask();
        load.setContext(context);
        load.setAccountId(accountId);
        load.load();
        return ((Account) load.getPayload()).getBalance();
    }

    @Test
    public void freshInstallCreatesTheDatabaseWithItsSeedRows() {
        Context context = TestApp.installed("TRY");
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        assertEquals(45, db.getVersion());
        assertEquals(165, count(db, "SELECT COUNT(*) FROM Currencies WHERE TYPE=1"));
        assertTrue(count(db, "SELECT COUNT(*) FROM ReportDates") > 1000);
        assertEquals(1, count(db, "SELECT COUNT(*) FROM Configs WHERE CONFIGNAME='MainCurrency' AND CONFIGVALUE='TRY'"));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM Accounts"));
        db.close();
    }

    @Test
    public void accountComesBackWithItsNameAmountAndCurrencyAndBlankNameIsRefused() {
        Context context = TestApp.installed("TRY");
        Account listed = addAccount(context, "Wallet", "150.50");

        LoadAccountTask load = new LoadAccountTask();
        load.setContext(context);
        load.setAccountId(listed.getId());
        load.load();
        Account loaded = (Account) load.getPayload();
        assertEquals("Wallet", loaded.getName());
        assertEquals(new BigDecimal("150.50"), loaded.getInitialAmount());
        assertEquals("TRY", loaded.getCurrency());

        Account blank = new Account();
        blank.setName("");
        AddAccountTask task = new AddAccountTask();
        task.setContext(context);
        task.setAccount(blank);
        task.save();
        assertEquals(AccountCodes.accountCode1103, task.getMessage());
    }

    @Test
    public void savedExpenseLowersTheBalanceAndDeletingRevertsIt() {
        Context context = TestApp.installed("TRY");
        Utils.insertDefaultCategories(context);
        int id = addAccount(context, "Bank", "100").getId();
        BigDecimal before = balance(context, id);

        Transaction t = new Transaction();
        t.setKind(Transaction.EXPENSE);
        t.setTitle(DateUtils.getCurrentDate());
        t.setReference("10:00");
        t.setMemo("01/01/2026");
        t.setToAccountId(id);
        t.setAmount(new BigDecimal("30"));
        t.setFee(new BigDecimal("30"));
        t.setSubtitle("TRY");
        t.setCategoryId(1);
        t.setExchangeRate(BigDecimal.ONE);
        t.setInterest(new BigDecimal("30"));
        TransactionSaver saver = new TransactionSaver();
        saver.setContext(context);
        saver.setTransaction(t);
        saver.setType(Transaction.EXPENSE);
        saver.save();
        assertEquals(AccountCodes.accountCode1412, saver.getMessage());
        assertEquals(before.subtract(new BigDecimal("30")), balance(context, id));

        TransactionDeleter deleter = new TransactionDeleter();
        deleter.setContext(context);
        deleter.setTransactionId((int) saver.getLastId());
        deleter.deleteTransactions();
        assertEquals(before, balance(context, id));
    }
}
