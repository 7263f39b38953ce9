/*
 * Exercises the add-expense screen end to end under Robolectric, driving it as a user would:
 * fields are typed, picker screens are clicked and answered with a result, and save is pressed.
 * The Transactions table and account balances are then read back. setUp installs a fresh app with
 * TRY as main currency, a Wallet holding 1000 and a Food expense category, so every test starts
 * from those ids. The tests check currency conversion and the lock screen before widget launches.
 * They also check how installments and repeats split into rows, and that only rows dated today or
 * earlier move a balance.
 */
package com.welnenor.hesaptut.transactions.activities;

import static com.welnenor.hesaptut.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.AddAccountTask;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.currency.NamedAmount;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.security.activities.LockScreenActivity;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddExpenseTest {
    /**
     * Set fresh before each test by setUp; wallet and food hold the ids of the seeded account and
     * category.
     */
    Context context;
    int wallet;
    int food;

    @Before
    public void setUp() {
        context = TestApp.installed("TRY");
        wallet = account(context, "Wallet", "TRY", "1000");
        food = addCategory(context, "Food", Category.EXPENSE, 0);
    }

    // ---- shared set-up and read-back through the app's own tasks and tables (the rest is in TestApp) ----

    /** An account whose stored balance starts at the given amount (TestApp.addAccount leaves it at 0); gives its id. */
    static int account(Context c, String name, String currency, String balance) {
        // Saves through AddAccountTask so the row is written as the app writes it, with balance
        // and initial amount both set. The id is then taken as the highest in Accounts, which
        // holds only while the new row gets the largest id.
        Account account = new Account();
        account.setType(1);
        account.setName(name);
        account.setCurrency(currency);
        account.setBalance(new BigDecimal(balance));
        account.setInitialAmount(new BigDecimal(balance));
        AddAccountTask task = new AddAccountTask();
        task.setContext(c);
        task.setAccount(account);
        task.save();
        return queryInt("SELECT MAX(ID) FROM Accounts");
    }

    static void rate(Context c, String from, String to, String rate) {
        // Stores a conversion rate under the key rateKey builds from the currency pair, where the
        // screen later finds it; for EUR to TRY at 35, 100 EUR shows as 3500.00.
        ExchangeRateUtils.saveRate(c, new NamedAmount(ExchangeRateUtils.rateKey(from, to), new BigDecimal(rate)));
    }

    static String balance(Context c, int accountId) {
        // Set to two decimal places so stored balances compare as text like 900.00.
        return loadAccount(c, accountId).getBalance().setScale(2).toPlainString();
    }

    /** Each row's columns joined by '|'. */
    static List<String> rows(Context c, String sql, String... args) {
        SQLiteDatabase db = new AppDatabaseHelper(c).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        List<String> out = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Columns are read as strings and joined with '|' in select order, so a row like
                // 100.00|2|-1 reads Amount, Type, groupId; a null column appears as the word null.
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            out.add(row.toString());
        }
        cursor.close();
        return out;
    }

    /** Types the value into the screen's field. */
    static void enter(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Clicks the picker field and hands the picked id back as the picker screen would. */
    static void pick(Activity a, int fieldId, String extra, int pickedId) {
        a.findViewById(fieldId).performClick();
        // The click must have started the picker; getNextStartedActivity hands back that intent,
        // and the result is delivered as the picker would, carrying the chosen id under the given
        // extra.
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(extra, pickedId));
    }

    /** Opens an add screen as the lists do: with an operation code and a transaction ID (0, 0 for a new one). */
    static <T extends Activity> T screen(Context c, Class<T> type, int operation, long id) {
        Intent intent = new Intent(c, type);
        // With operation 0 no extras are added, which opens the screen for a new transaction;
        // otherwise the id is passed as an int under ID.
        if (operation != 0) {
            intent.putExtra("operation", operation).putExtra("ID", (int) id);
        }
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // setup runs the screen through create, start and resume; idling afterwards runs whatever
        // the screen posted while opening.
        idle();
        return screen;
    }

    /** Adds an expense through the screen, dated dayOffset days from today; gives the new id. */
    static long addExpense(Context c, int accountId, int categoryId, String amount, int dayOffset) {
        AddExpenseActivity screen = screen(c, AddExpenseActivity.class, 0, 0);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        // The date is set through the screen's listener directly, skipping the dialog. Calendar
        // months are zero-based as the listener expects, and the offset rolls across month ends,
        // so -1 on the 1st gives the last day of the previous month.
        screen.dateSetListener.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick(screen, R.id.transaction_income_account, "selectedAccountId", accountId);
        pick(screen, R.id.transaction_category, "selectedCategoryId", categoryId);
        enter(screen, R.id.transaction_amount, amount);
        screen.findViewById(R.id.SaveExpense).performClick();
        // -1 means the result carried no new id.
        return shadowOf(screen).getResultIntent().getLongExtra("newTransactionId", -1);
    }

    AddExpenseActivity open() {
        return screen(context, AddExpenseActivity.class, 0, 0);
    }

    // ---- the job ----

    @Test
    public void expenseFromForeignAccountIsSavedAndLowersItsBalance() {
        int euro = account(context, "Euro", "EUR", "500");
        rate(context, "EUR", "TRY", "35");
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.fabAddExpense).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AddExpenseActivity.class.getName(), opened.getComponent().getClassName());
        AddExpenseActivity screen = Robolectric.buildActivity(AddExpenseActivity.class, opened).setup().get();
        idle();
        assertFalse(text(screen, R.id.transaction_date).isEmpty());
        assertFalse(text(screen, R.id.transaction_time).isEmpty());

        enter(screen, R.id.transaction_amount, "100");
        pick(screen, R.id.transaction_income_account, "selectedAccountId", euro);
        assertEquals("Euro", text(screen, R.id.transaction_income_account));
        assertEquals("EUR", text(screen, R.id.amountText));
        // Picking the EUR account switches the amount currency and fills in the saved EUR to TRY
        // rate: 100 * 35 = 3500.00 in the main currency.
        assertEquals("35.00000", text(screen, R.id.eExchangeRate));
        assertEquals("3500.00", text(screen, R.id.mainCurrencyAmount));
        enter(screen, R.id.mainCurrencyAmount, "700");       // main-currency amount gives the amount back
        // 700 / 35 = 20.00, which replaces the 100 typed before.
        assertEquals("20.00", text(screen, R.id.transaction_amount));
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        assertEquals("Food", text(screen, R.id.transaction_category));
        enter(screen, R.id.transaction_description, "Lunch");
        screen.findViewById(R.id.SaveExpense).performClick();

        assertEquals("Expense saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        long id = shadowOf(screen).getResultIntent().getLongExtra("newTransactionId", -1);
        // The saved row keeps the foreign amount 20.00 as type 2 from the Euro account, with the
        // main-currency 700.00 and the rate beside it. The Euro balance drops 500 - 20 = 480 and
        // the wallet stays at 1000.
        assertEquals("20.00|2|Lunch|" + food + "|" + euro + "|EUR|700.00|35.00000",
                rows(context, "SELECT Amount, Type, Explanation, Category, DecreasingAccount, currencyCode,"
                        + " mainCurrencyAmount, exchangeRate FROM Transactions WHERE ID=" + id).get(0));
        assertEquals("480.00", balance(context, euro));
        assertEquals("1000.00", balance(context, wallet));
    }

    @Test
    public void fromTheWidgetWithAPasswordTheLockScreenComesFirst() {
        context.getSharedPreferences("options", Context.MODE_PRIVATE).edit().putString("pass", "1234").commit();
        Intent fromWidget = new Intent(context, AddExpenseActivity.class).putExtra("widget", true);
        // With a password set and the widget flag, create alone is enough: the screen finishes at
        // once and starts the lock screen instead.
        AddExpenseActivity screen = Robolectric.buildActivity(AddExpenseActivity.class, fromWidget).create().get();
        assertTrue(screen.isFinishing());
        Intent lock = shadowOf(screen).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        enter(lockScreen, R.id.transaction_description, "0000");
        lockScreen.findViewById(R.id.Enter).performClick();
        // A wrong code starts nothing; the right one starts the add screen again, which this time
        // stays open and starts no further lock screen.
        assertNull(shadowOf(lockScreen).getNextStartedActivity());
        enter(lockScreen, R.id.transaction_description, "1234");
        lockScreen.findViewById(R.id.Enter).performClick();
        Intent unlocked = shadowOf(lockScreen).getNextStartedActivity();
        assertEquals(AddExpenseActivity.class.getName(), unlocked.getComponent().getClassName());
        AddExpenseActivity opened = Robolectric.buildActivity(AddExpenseActivity.class, unlocked).setup().get();
        assertFalse(opened.isFinishing());
        assertNull(shadowOf(opened).getNextStartedActivity());
    }

    // ---- the rules it rests on ----

    @Test
    public void installmentsAreSplitAndOnlyRowsDueByTodayLowerTheBalance() {
        AddExpenseActivity screen = open();
        Spinner payment = (Spinner) screen.findViewById(R.id.SelectOdemeTipi);
        payment.setSelection(1);                                  // down payment + installments
        idle();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.PesinatArea).getVisibility());
        pick(screen, R.id.transaction_income_account, "selectedAccountId", wallet);
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        enter(screen, R.id.transaction_amount, "1000");
        enter(screen, R.id.Pesin, "100");
        enter(screen, R.id.TaksitMiktari, "3");
        screen.findViewById(R.id.SaveExpense).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The down payment of 100 is one row dated today with groupId -1; the remaining 900 is
        // split into three rows of 300, each pointing at the first row by groupId.
        List<String> loan = rows(context, "SELECT Amount, Type, groupId FROM Transactions ORDER BY ID");
        assertEquals(4, loan.size());
        assertEquals("100.00|2|-1", loan.get(0));                  // down payment, due today
        String head = rows(context, "SELECT MIN(ID) FROM Transactions").get(0);
        for (int i = 1; i <= 3; i++) {
            assertEquals("300.00|5|" + head, loan.get(i));         // monthly, not yet due
        }
        // Only the down payment is due today: 1000 - 100 = 900.
        assertEquals("900.00", balance(context, wallet));

        screen = open();
        ((Spinner) screen.findViewById(R.id.SelectOdemeTipi)).setSelection(2);   // installments only
        idle();
        pick(screen, R.id.transaction_income_account, "selectedAccountId", wallet);
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        enter(screen, R.id.transaction_amount, "1000");
        enter(screen, R.id.TaksitMiktari, "3");
        screen.findViewById(R.id.SaveExpense).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Rows with IDs past head + 3 come from this second save, since the loan took head to head
        // + 3. The 1000 is stored as 333.34 in each of three type 6 rows, and none is due, so the
        // wallet stays at 900.
        assertEquals("[333.34|6, 333.34|6, 333.34|6]",
                rows(context, "SELECT Amount, Type FROM Transactions WHERE ID > ? + 3 ORDER BY ID", head).toString());
        assertEquals("900.00", balance(context, wallet));
    }

    @Test
    public void continuousAndDatedRowsMoveTheBalanceOnlyWhenDue() {
        AddExpenseActivity screen = open();
        pick(screen, R.id.transaction_income_account, "selectedAccountId", wallet);
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        enter(screen, R.id.transaction_amount, "50");
        ((CheckBox) screen.findViewById(R.id.continiousCheckbox)).setChecked(true);
        ((Spinner) screen.findViewById(R.id.periodTypeSpinner)).setSelection(1);   // weekly
        idle();
        enter(screen, R.id.periodDuration, "3");
        screen.findViewById(R.id.SaveExpense).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A weekly repeat of count 3 gives three rows. The first, dated today, is type 2 and taken
        // from the wallet (1000 - 50 = 950); the next two wait as type 8.
        List<String> recurring = rows(context, "SELECT Amount, Type, Date FROM Transactions ORDER BY ID");
        assertEquals(3, recurring.size());
        assertTrue(recurring.get(0).startsWith("50.00|2|"));
        assertTrue(recurring.get(1).startsWith("50.00|8|"));
        assertTrue(recurring.get(2).startsWith("50.00|8|"));
        assertEquals("950.00", balance(context, wallet));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        screen = open();
        screen.findViewById(R.id.transaction_date).performClick();
        screen.dateSetListener.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick(screen, R.id.transaction_income_account, "selectedAccountId", wallet);
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        enter(screen, R.id.transaction_amount, "10");
        screen.findViewById(R.id.SaveExpense).performClick();
        assertEquals("950.00", balance(context, wallet));          // tomorrow: stored, waiting

        // From tomorrow, stepping back two days lands on yesterday; a past date is saved as type 2
        // and paid at once, so the wallet drops to 940.
        day.add(Calendar.DAY_OF_MONTH, -2);
        screen = open();
        screen.dateSetListener.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick(screen, R.id.transaction_income_account, "selectedAccountId", wallet);
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        enter(screen, R.id.transaction_amount, "10");
        screen.findViewById(R.id.SaveExpense).performClick();
        assertEquals("940.00", balance(context, wallet));          // yesterday: paid
        // In ID order the tomorrow row stays type 8 and the yesterday row is type 2.
        assertEquals("[10.00|8, 10.00|2]", rows(context, "SELECT Amount, Type FROM Transactions WHERE Amount = '10.00' ORDER BY ID").toString());
    }

    @Test
    public void missingAccountOrAmountIsRefusedWithItsMessage() {
        AddExpenseActivity screen = open();
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        enter(screen, R.id.transaction_amount, "10");
        screen.findViewById(R.id.SaveExpense).performClick();
        // Account is checked before amount: with the account missing, its message shows even
        // though an amount was typed.
        assertEquals("Please choose the account the money is paid from.", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.transaction_income_account, "selectedAccountId", wallet);
        enter(screen, R.id.transaction_amount, "");
        screen.findViewById(R.id.SaveExpense).performClick();
        assertEquals("Please enter an amount.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Both refusals leave the screen open, write no row and leave the balance at 1000.
        assertEquals(0, rows(context, "SELECT ID FROM Transactions").size());
        assertEquals("1000.00", balance(context, wallet));
    }
}
