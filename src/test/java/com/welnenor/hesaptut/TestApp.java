/*
 * Static helpers shared by the Robolectric tests: they prepare the application's state, store data
 * through the app's own task classes, read its SQLite database directly and work its screens. All
 * of them act on RuntimeEnvironment's application, so what one helper stores, the others and any
 * screen built afterwards see. installed should come first in a test, since startMain and the data
 * helpers rely on the database and first-run preferences it sets. The query helpers open a fresh
 * AppDatabaseHelper per call and close their cursor before returning.
 */
package com.welnenor.hesaptut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.AddAccountTask;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.InsertCategoryTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.database.DatabaseMigration;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.util.AppPrefs;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Puts the app past its first run (intro seen, main currency chosen), as the start path leaves it. */
public final class TestApp {
    private TestApp() {
    }

    public static Context installed(String mainCurrency) {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseMigration.initialize(context);
        // With first access marked done and a main currency stored, MainActivity starts neither
        // the intro nor the currency screen; the returned application context is what the other
        // helpers take.
        AppPrefs.putBoolean(context, AppPrefs.KEY_FIRST_ACCESS, false);
        CurrencyUtils.setMainCurrency(context, mainCurrency);
        return context;
    }

    public static MainActivity startMain() {
        // setup() runs the whole lifecycle from create to visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // ---- data, stored through the app's tasks as its screens store it ----

    /** An account as the add-account screen saves it; returns its id as the accounts list shows it. */
    public static int addAccount(Context context, String name, String initialAmount, String currency) {
        Account account = new Account();
        account.setName(name);
        account.setType(1);
        account.setInitialAmount(initialAmount);
        account.setCurrency(currency);
        AddAccountTask task = new AddAccountTask();
        task.setContext(context);
        task.setAccount(account);
        task.save();
        // Fails the test at once when the task reports anything but its success message.
        assertEquals(AccountCodes.accountCode1100, task.getMessage());
        // The id is found by name among the listed accounts, so with duplicate names the first
        // listed one wins; a name that is not listed fails as an assertion.
        for (Account listed : listedAccounts(context)) {
            if (name.equals(listed.getName())) {
                return listed.getId();
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The accounts as the accounts screen loads them (all types). */
    public static List<Account> listedAccounts(Context context) {
        ListAccountsTask list = new ListAccountsTask();
        list.setContext(context);
        list.setTypeFilter(0);
        list.load();
        List<Account> accounts = new ArrayList<>();
        // The payload comes untyped, so each element is cast.
        for (Object o : (ArrayList<?>) list.getPayload()) {
            accounts.add((Account) o);
        }
        return accounts;
    }

    /** The account as the account screens load it. */
    public static Account loadAccount(Context context, int accountId) {
        LoadAccountTask load = new LoadAccountTask();
        load.setContext(context);
        load.setAccountId(accountId);
        load.load();
        return (Account) load.getPayload();
    }

    /** A category as the add-category screen saves it (parentId 0: top level); returns its id. */
    public static int addCategory(Context context, String name, int type, int parentId) {
        Category category = new Category();
        category.setName(name);
        category.setType(type);
        category.setParentId(parentId);
        InsertCategoryTask task = new InsertCategoryTask();
        task.setContext(context);
        task.setCategory(category);
        task.insert();
        assertEquals(AccountCodes.accountCode1301, task.getMessage());
        // The inserted id is narrowed to int, the type the other helpers take ids in.
        return (int) task.getInsertedId();
    }

    /**
     * Fills a transaction the way the add screens' save listeners do (the account's currency, its rate to the main
     * currency) and saves it; returns the saver's message.
     */
    public static String saveTransaction(Context context, int type, int kind, Calendar day, String amount, int categoryId,
                                         int accountId, String downPayment, int installments) {
        // The account must already exist: its currency is read from the database, and a missing
        // row gives null here.
        String currency = queryText("SELECT currencyCode FROM Accounts WHERE ID=?", String.valueOf(accountId));
        String mainCurrency = CurrencyUtils.getMainCurrency(context);
        // Example: an EUR account with main currency USD takes the stored EUR to USD rate; a USD
        // account takes exactly 1.
        BigDecimal rate = currency.equals(mainCurrency) ? BigDecimal.ONE : ExchangeRateUtils.getRate(context, currency, mainCurrency);
        // Calendar months count from 0, so March (2) is stored as 3.
        SimpleDate date = new SimpleDate(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        Transaction t = new Transaction();
        t.setKind(kind);
        t.setDate(date.formatYearMonthDay());
        t.setDisplayDate(date.formatDayMonthYear());
        t.setTime("12:00");
        t.setCategoryId(categoryId);
        // An income records the account as its from-account; every other type records it as the
        // to-account.
        if (type == Transaction.INCOME) t.setFromAccountId(accountId); else t.setToAccountId(accountId);
        BigDecimal total = new BigDecimal(amount);
        t.setAmount(total);
        t.setTransferAmount(total);
        t.setDownPayment(new BigDecimal(downPayment));
        t.setInstallments(installments);
        t.setDescription("test");
        t.setExchangeRate(rate);
        // Example: 3.35 at a rate of 1.5 gives 5.025, stored as 5.02, since half-even rounding
        // goes to the even digit.
        t.setMainCurrencyAmount(rate.multiply(total).setScale(2, BigDecimal.ROUND_HALF_EVEN));
        t.setCurrencyCode(currency);
        return saveTransaction(context, t, type).getMessage();
    }

    /** An income or expense of the given day, saved as above. */
    public static String saveTransaction(Context context, int type, Calendar day, String amount, int categoryId, int accountId) {
        // The kind is the same as the type, with no down payment and no installments.
        return saveTransaction(context, type, type, day, amount, categoryId, accountId, "0", 0);
    }

    /** Saves a filled transaction through TransactionSaver as the add screens do; returns the saver (message, last id). */
    public static TransactionSaver saveTransaction(Context context, Transaction transaction, int type) {
        TransactionSaver saver = new TransactionSaver();
        saver.setContext(context);
        saver.setTransaction(transaction);
        saver.setType(type);
        saver.save();
        return saver;
    }

    /** The first day of the month that lies monthsBack months before this one. */
    public static Calendar monthStart(int monthsBack) {
        Calendar day = Calendar.getInstance();
        // Setting day 1 before moving back keeps the date valid in every month: 31 March with
        // monthsBack 1 gives 1 February, not a day that rolls into March. The time of day stays
        // that of now.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -monthsBack);
        return day;
    }

    // ---- reading the app's database ----

    /** The first column of the query's first row as text, or null when it returns no row. */
    public static String queryText(String sql, String... args) {
        Cursor cursor = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        try {
            // An empty result gives null rather than an exception.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The first column of the query's first row as a number. */
    public static int queryInt(String sql, String... args) {
        Cursor cursor = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        try {
            // The query must return a row, as count(*) always does; the result of moveToFirst is
            // not checked.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /** The alarm scheduled for the given action, as the app's schedulers set it, or null when none is. */
    public static ShadowAlarmManager.ScheduledAlarm scheduledAlarm(Context context, String action) {
        // The first alarm whose saved intent carries the action wins; the action passed must not
        // be null.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    // ---- screens ----

    /** Runs the work posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment MainActivity shows in its content frame. */
    public static Fragment shownFragment(MainActivity main) {
        // Null when the frame holds no fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's row at that position, as the adapter builds the row. */
    public static String rowText(ListView list, int position, int id) {
        // getView with no view to reuse builds a fresh row from the adapter, so rows that are not
        // laid out on screen can be read too.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** The names the list's rows show, in order. */
    public static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        // Covers every adapter row, including a summary row such as the accounts page's first one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(rowText(list, i, R.id.Name));
        }
        return names;
    }

    /** Clicks the list row whose ID text is the given id, as a tap would. */
    public static void clickRow(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The row's ID field must hold the id in decimal; the click passes the position as
            // both position and row id, and the looper is idled so the click's posted work has run
            // when this returns.
            if (text(row, R.id.ID).equals(Integer.toString(id))) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        fail("no row with id " + id);
    }
}
