/*
 * Exercises the accounts screens end to end. Each test prepares the app with TestApp.installed,
 * stores accounts, categories and transactions through TestApp's helpers, builds screens with
 * Robolectric and drives them by clicks, then checks toasts, result codes, database rows and list
 * rows. Results a started screen returns are handed back by hand with receiveResult. The helpers
 * at the end open the accounts page from the drawer, fetch its list after idling the main looper
 * and pick context menu items on laid out rows. In MainActivity's list row 0 is the all-accounts
 * summary, so the first account is row 1; the picker has no summary row.
 */
package com.welnenor.hesaptut.accounts;

import static com.welnenor.hesaptut.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.accounts.activities.AddAccountActivity;
import com.welnenor.hesaptut.accounts.activities.SelectAccountActivity;
import com.welnenor.hesaptut.accounts.activities.UpdateAccountActivity;
import com.welnenor.hesaptut.accounts.fragments.AccountDetailFragment;
import com.welnenor.hesaptut.accounts.fragments.AccountsFragment;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.currency.NamedAmount;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    // ---- jobs ----

    @Test
    public void addAccountFromAccountsPagePlusStoresRowAndListShowsIt() {
        TestApp.installed("USD");
        MainActivity main = TestApp.startMain();
        openAccounts(main);
        // The page's plus starts the add screen for a result, which is what lets the page reload
        // later.
        Intent add = clickPlus(main);
        assertEquals(AddAccountActivity.class.getName(), add.getComponent().getClassName());

        // Built from that very intent, so this is the screen the page started.
        AddAccountActivity screen = Robolectric.buildActivity(AddAccountActivity.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.AccountName)).setText("Wallet");
        ((EditText) screen.findViewById(R.id.eInitialAmount)).setText("150.50");
        screen.findViewById(R.id.SaveAccount).performClick();

        assertEquals("Account added.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // No currency was picked on the add screen, so the account takes the main currency, USD,
        // and the amount is stored as typed.
        assertEquals("Wallet|150.50|USD", queryText("SELECT Name||'|'||initialAmount||'|'||currencyCode FROM Accounts"));

        // The page gets the add screen's OK result through receiveResult, and the list read
        // afterwards shows the new account.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, new Intent());
        ListView list = accountList(main);
        assertEquals("$150.50", text(main, R.id.t_totalbalance));
        // Two rows: the all-accounts summary and Wallet.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Wallet", rowText(list, 1, R.id.Name));
        assertEquals("$150.50", rowText(list, 1, R.id.list_Balance));
    }

    @Test
    public void editAccountChangesNameAndInitialAmountAndListShowsIt() {
        Context ctx = TestApp.installed("USD");
        int id = addAccount(ctx, "Bank", "100", "USD");
        MainActivity main = TestApp.startMain();
        openAccounts(main);
        ListView list = accountList(main);

        // Row 1 is Bank, since row 0 is the summary.
        contextMenuItem(main, list, 1, 0); // "Edit"
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateAccountActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("selectedAccountId", 0));

        UpdateAccountActivity screen = Robolectric.buildActivity(UpdateAccountActivity.class, edit).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.AccountName);
        EditText amount = (EditText) screen.findViewById(R.id.eInitialAmount);
        assertEquals("Bank", name.getText().toString());
        // The stored amount of 100 is shown with two decimals; the 250 typed below is stored as
        // 250.00.
        assertEquals("100.00", amount.getText().toString());
        name.setText("Savings");
        amount.setText("250");
        screen.findViewById(R.id.SaveAccount).performClick();

        assertEquals("Account updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("Savings|250.00", queryText("SELECT Name||'|'||initialAmount FROM Accounts WHERE ID=?", String.valueOf(id)));

        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent());
        list = accountList(main);
        assertEquals("Savings", rowText(list, 1, R.id.Name));
        assertEquals("$250.00", rowText(list, 1, R.id.list_Balance));
    }

    @Test
    public void deleteAccountWithoutTransactionsGoesAtOnceWithTransactionsAsksAndClearsDefaults() {
        Context ctx = TestApp.installed("USD");
        int empty = addAccount(ctx, "Empty", "0", "USD");
        int used = addAccount(ctx, "Used", "10", "USD");
        int other = addAccount(ctx, "Other", "10", "USD");
        int food = addCategory(ctx, "Food", Category.EXPENSE, 0);
        saveTransaction(ctx, Transaction.EXPENSE, Calendar.getInstance(), "4", food, used);
        saveTransaction(ctx, Transaction.EXPENSE, Calendar.getInstance(), "3", food, other);
        ctx.getSharedPreferences("options", 0).edit().putInt("defaultiaccount", used).putInt("defaulteaccount", other).commit();
        MainActivity main = TestApp.startMain();
        openAccounts(main);

        // Balances are initial amount less expenses: Empty 0, Used 10 - 4 = 6, Other 10 - 3 = 7,
        // so 13 in all.
        assertEquals("$13.00", text(main, R.id.t_totalbalance));
        // Name order: All accounts, Empty, Other, Used.
        contextMenuItem(main, accountList(main), 1, 1);
        // Empty has no transactions, so the delete goes through with no confirmation.
        assertEquals("Account deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", queryText("SELECT count(*) FROM Accounts WHERE ID=?", String.valueOf(empty)));
        assertEquals(3, accountList(main).getAdapter().getCount());

        // Row 2 is now Used, whose expense makes the screen ask first; until OK is pressed the
        // account is still stored.
        contextMenuItem(main, accountList(main), 2, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.deletealltran), ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        assertEquals("1", queryText("SELECT count(*) FROM Accounts WHERE ID=?", String.valueOf(used)));
        dialog.findViewById(R.id.dialogButtonOK).performClick();

        assertEquals("Account deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", queryText("SELECT count(*) FROM Accounts WHERE ID=?", String.valueOf(used)));
        // OK removes Used's transaction too, and only that one; Other's expense stays.
        assertEquals("0", queryText("SELECT count(*) FROM Transactions WHERE DecreasingAccount=?", String.valueOf(used)));
        assertEquals("1", queryText("SELECT count(*) FROM Transactions WHERE DecreasingAccount=?", String.valueOf(other)));
        // The default income account pointed at Used and is reset to 0, while the default expense
        // account, Other, is kept; the -5 fallback tells a reset value from a missing key.
        assertEquals(0, ctx.getSharedPreferences("options", 0).getInt("defaultiaccount", -5));
        assertEquals(other, ctx.getSharedPreferences("options", 0).getInt("defaulteaccount", -5));
        assertEquals(2, accountList(main).getAdapter().getCount());
        assertEquals("Other", rowText(accountList(main), 1, R.id.Name));
        // Only Other remains: 10 - 3 = 7, which is also the new total.
        assertEquals("$7.00", rowText(accountList(main), 1, R.id.list_Balance));
        assertEquals("$7.00", text(main, R.id.t_totalbalance));
    }

    @Test
    public void accountsListShowsTotalInMainCurrencyAllRowFirstAndSorts() {
        Context ctx = TestApp.installed("USD");
        addAccount(ctx, "Beta", "300", "USD");
        addAccount(ctx, "Alpha", "50", "USD");
        addAccount(ctx, "Euro", "100", "EUR");
        ExchangeRateUtils.saveRate(ctx, rate("EUR_USD", "1.5"));
        MainActivity main = TestApp.startMain();
        openAccounts(main);

        // The total is in the main currency: 300 + 50 + 100 EUR at 1.5 = 500.
        assertEquals("$500.00", text(main, R.id.t_totalbalance));
        // Ascending name order is the starting order, with the summary row always first.
        assertEquals("All accounts,Alpha,Beta,Euro", names(accountList(main)));
        assertEquals("$500.00", rowText(accountList(main), 0, R.id.list_Balance));

        // Clicking the name order that is already active reverses it.
        main.findViewById(R.id.rAccountNameOrder).performClick();
        assertEquals("All accounts,Euro,Beta,Alpha", names(accountList(main)));
        // Balance order starts from the largest balance, Beta's 300, with Euro between it and
        // Alpha's 50; a second click reverses it to smallest first.
        main.findViewById(R.id.rAccountBalanceOrder).performClick();
        assertEquals("All accounts,Beta,Euro,Alpha", names(accountList(main)));
        main.findViewById(R.id.rAccountBalanceOrder).performClick();
        assertEquals("All accounts,Alpha,Euro,Beta", names(accountList(main)));
    }

    @Test
    public void accountDetailShowsFiguresRateLineChartCategoriesAndShowAll() {
        Context ctx = TestApp.installed("USD");
        int euro = addAccount(ctx, "Euro", "1000", "EUR");
        ExchangeRateUtils.saveRate(ctx, rate("EUR_USD", "2"));
        int salary = addCategory(ctx, "Salary", Category.INCOME, 0);
        int food = addCategory(ctx, "Food", Category.EXPENSE, 0);
        saveTransaction(ctx, Transaction.INCOME, Calendar.getInstance(), "300", salary, euro);
        saveTransaction(ctx, Transaction.EXPENSE, Calendar.getInstance(), "50", food, euro);
        MainActivity main = TestApp.startMain();
        openAccounts(main);

        ListView list = accountList(main);
        // Clicking row 1 opens the account's detail page in place of the list.
        list.performItemClick(row(list, 1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AccountDetailFragment detail = (AccountDetailFragment) shownFragment(main);
        View v = detail.getView();

        // 1000 initial + 300 income - 50 expense = 1250 EUR; at the rate of 2 that is 2500 USD,
        // shown with the rate to five decimals.
        assertEquals("€1,250.00", text(v, R.id.t_totalbalance));
        assertEquals("x 2.00000 = $2,500.00", text(v, R.id.t_main_currency_balance));
        assertEquals("€1,000.00", text(v, R.id.tInitialAmount));
        assertEquals("€300.00", text(v, R.id.tTotalIncome));
        assertEquals("€50.00", text(v, R.id.tTotalExpense));
        assertEquals("2", text(v, R.id.tTotalTranCount));
        assertEquals("Euro", main.getSupportActionBar().getTitle().toString());

        LineData data = ((LineChart) v.findViewById(R.id.accountCashFlowChart)).getData();
        List<? extends Entry> points = data.getDataSetByIndex(0).getYVals();
        // All transactions fall in the current month, so the cash flow chart has one point, the
        // balance of 1250, labelled with the month as MM/yyyy.
        assertEquals(1, points.size());
        assertEquals(1250f, points.get(0).getVal(), 0.001);
        assertEquals(new java.text.SimpleDateFormat("MM/yyyy").format(new java.util.Date()), data.getXVals().get(0));

        ListView categories = (ListView) v.findViewById(R.id.mostUsedCategories);
        // The most used categories start with expenses; tapping the type label switches them to
        // income.
        assertEquals("Food", rowText(categories, 0, R.id.Name));
        v.findViewById(R.id.mostUsedCategoriesType).performClick();
        assertEquals("Income", text(v, R.id.mostUsedCategoriesType));
        assertEquals("Salary", rowText((ListView) v.findViewById(R.id.mostUsedCategories), 0, R.id.Name));

        // Show all replaces the page with the transactions list, given the account id and
        // WHERE_FROM_ACCOUNT as arguments.
        v.findViewById(R.id.show_all_transactions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = shownFragment(main);
        assertTrue(shown instanceof TransactionsFragment);
        assertEquals(euro, shown.getArguments().getInt("selectedAccountId"));
        assertEquals(TransactionsFragment.WHERE_FROM_ACCOUNT, shown.getArguments().getInt("whereFrom"));
    }

    @Test
    public void accountPickerFromIncomeScreenAddsEditsDeletesAndReturnsPickedId() {
        Context ctx = TestApp.installed("USD");
        addAccount(ctx, "Cash", "0", "USD");
        int card = addAccount(ctx, "Card", "0", "USD");
        AddIncomeActivity income = Robolectric.buildActivity(AddIncomeActivity.class).setup().get();
        TextView account = (TextView) income.findViewById(R.id.transaction_income_account);
        // Tapping the account field opens the picker for a result; its list has no summary row and
        // is sorted by name.
        account.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(income).getNextStartedActivityForResult();
        SelectAccountActivity picker = Robolectric.buildActivity(SelectAccountActivity.class, pick.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.transactionList);
        assertEquals("Card,Cash", names(list));

        // "+" opens the add screen; its result reloads the list.
        picker.findViewById(R.id.actionbar_add).performClick();
        Intent add = shadowOf(picker).getNextStartedActivity();
        AddAccountActivity addScreen = Robolectric.buildActivity(AddAccountActivity.class, add).setup().get();
        ((EditText) addScreen.findViewById(R.id.AccountName)).setText("Bank");
        ((EditText) addScreen.findViewById(R.id.eInitialAmount)).setText("5");
        addScreen.findViewById(R.id.SaveAccount).performClick();
        // The add screen's OK result, handed to the picker, reloads its list.
        shadowOf(picker).receiveResult(add, Activity.RESULT_OK, new Intent());
        assertEquals("Bank,Card,Cash", names(list));

        // Long-press "Edit" opens the edit screen for that row; "Delete" removes an unused account.
        contextMenuItem(picker, list, 1, 0);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(UpdateAccountActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(card, edit.getIntExtra("selectedAccountId", 0));
        // Row 0 is Bank, which has no transactions, so it goes without a dialog and the picker's
        // result stays canceled.
        contextMenuItem(picker, list, 0, 1);
        assertEquals("Account deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("Card,Cash", names(list));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // Tapping a row finishes the picker with OK and the row's account id as selectedAccountId;
        // handed to the income screen, that id makes it show the account's name.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(card, shadowOf(picker).getResultIntent().getIntExtra("selectedAccountId", 0));
        shadowOf(income).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Card", account.getText().toString());
    }

    // ---- rules ----

    @Test
    public void blankNameIsRefusedOnAddAndEdit() {
        Context ctx = TestApp.installed("USD");
        int id = addAccount(ctx, "Bank", "1", "USD");
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.AccountName)).setText("");
        ((EditText) add.findViewById(R.id.eInitialAmount)).setText("10");
        add.findViewById(R.id.SaveAccount).performClick();
        // The blank name is refused with a toast: the screen stays open and nothing is stored
        // beyond Bank.
        assertEquals("Please enter an account name.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals("1", queryText("SELECT count(*) FROM Accounts"));

        // The edit screen is started directly with the id extra, as the list's Edit item would
        // start it.
        Intent e = new Intent(ctx, UpdateAccountActivity.class).putExtra("selectedAccountId", id);
        UpdateAccountActivity edit = Robolectric.buildActivity(UpdateAccountActivity.class, e).setup().get();
        ((EditText) edit.findViewById(R.id.AccountName)).setText("");
        edit.findViewById(R.id.SaveAccount).performClick();
        assertEquals("Please enter an account name.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The refused edit leaves the stored name untouched.
        assertEquals("Bank", queryText("SELECT Name FROM Accounts WHERE ID=?", String.valueOf(id)));
    }

    @Test
    public void accountWithTransactionsAsksInPickerCancelKeepsOkDeletesItsTransactions() {
        Context ctx = TestApp.installed("USD");
        int used = addAccount(ctx, "Used", "0", "USD");
        int food = addCategory(ctx, "Food", Category.EXPENSE, 0);
        saveTransaction(ctx, Transaction.EXPENSE, Calendar.getInstance(), "7", food, used);

        // The picker is started as if Used were the calling screen's current choice.
        Intent start = new Intent(ctx, SelectAccountActivity.class).putExtra("previousSelectedAccountId", used);
        SelectAccountActivity picker = Robolectric.buildActivity(SelectAccountActivity.class, start).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.transactionList);
        // Used has a transaction, so delete asks first; Cancel closes the dialog and keeps both
        // the account and its transaction.
        contextMenuItem(picker, list, 0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButtonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", queryText("SELECT count(*) FROM Accounts"));
        assertEquals("1", queryText("SELECT count(*) FROM Transactions"));

        contextMenuItem(picker, list, 0, 1);
        // OK deletes the account with its transaction; the picker then sets deleteResultCode as
        // its result and shows the empty-list view.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("0", queryText("SELECT count(*) FROM Accounts"));
        assertEquals("0", queryText("SELECT count(*) FROM Transactions"));
        assertEquals(SelectAccountActivity.deleteResultCode, shadowOf(picker).getResultCode());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.null_list).getVisibility());
    }

    @Test
    public void deletingFromDetailMenuLeavesTheDeletedAccountScreen() {
        Context ctx = TestApp.installed("USD");
        int used = addAccount(ctx, "Used", "0", "USD");
        int food = addCategory(ctx, "Food", Category.EXPENSE, 0);
        saveTransaction(ctx, Transaction.EXPENSE, Calendar.getInstance(), "7", food, used);
        MainActivity main = TestApp.startMain();
        openAccounts(main);
        ListView list = accountList(main);
        list.performItemClick(row(list, 1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(main) instanceof AccountDetailFragment);

        // The options menu is filled through onPrepareOptionsMenu into a RoboMenu, and its delete
        // item is selected as a tap would select it.
        Menu menu = new RoboMenu(main);
        main.onPrepareOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.deleteAccountMenu));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        // Once the deletion is confirmed and posted work has run, the page is back on the now
        // empty accounts list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", queryText("SELECT count(*) FROM Accounts"));
        assertTrue(shownFragment(main) instanceof AccountsFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.null_list).getVisibility());
    }

    @Test
    public void expenseScreenPointingAtAnAccountDeletedInThePickerDropsIt() {
        Context ctx = TestApp.installed("USD");
        int cash = addAccount(ctx, "Cash", "20", "USD");
        // With Cash stored as the default expense account, a new expense screen fills its account
        // field with it.
        ctx.getSharedPreferences("options", 0).edit().putInt("defaulteaccount", cash).commit();
        AddExpenseActivity expense = Robolectric.buildActivity(AddExpenseActivity.class).setup().get();
        TextView account = (TextView) expense.findViewById(R.id.transaction_income_account);
        assertEquals("Cash", account.getText().toString());

        account.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(expense).getNextStartedActivityForResult();
        // The picker is told which account is currently chosen.
        assertEquals(cash, pick.intent.getIntExtra("previousSelectedAccountId", 0));
        SelectAccountActivity picker = Robolectric.buildActivity(SelectAccountActivity.class, pick.intent).setup().get();
        // Cash has no transactions, so it goes at once; leaving by the up button then finishes the
        // picker with whatever result the deletion set.
        contextMenuItem(picker, (ListView) picker.findViewById(R.id.transactionList), 0, 1);
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertTrue(picker.isFinishing());

        // Handing that result back empties the expense screen's account field.
        shadowOf(expense).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("", account.getText().toString());
        ((EditText) expense.findViewById(R.id.transaction_amount)).setText("5");
        expense.findViewById(R.id.SaveExpense).performClick();
        // Saving with no account is refused, and the screen stays open.
        assertEquals("Please choose the account the money is paid from.", ShadowToast.getTextOfLatestToast());
        assertFalse(expense.isFinishing());

        // The default expense account was reset, so a new expense screen starts empty.
        assertEquals(0, ctx.getSharedPreferences("options", 0).getInt("defaulteaccount", -5));
        AddExpenseActivity next = Robolectric.buildActivity(AddExpenseActivity.class).setup().get();
        assertEquals("", ((TextView) next.findViewById(R.id.transaction_income_account)).getText().toString());
    }

    // ---- helpers ----

    private static void openAccounts(MainActivity main) {
        // Drawer row 3 is the accounts page; a null view is enough for the click.
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer_list);
        drawer.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(main) instanceof AccountsFragment);
    }

    private static Intent clickPlus(MainActivity main) {
        main.findViewById(R.id.actionbar_add).performClick();
        // The add screen is started for a result, so its intent is taken from the for-result
        // queue.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        return next.intent;
    }

    private static ListView accountList(MainActivity main) {
        // Idling first lets any pending reload finish, and the list is looked up afresh in the
        // shown fragment, since the page may have been replaced.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) shownFragment(main).getView().findViewById(R.id.transactionList);
    }

    /** Long-presses the row and picks the context menu item (0 edit, 1 delete) as a user would. */
    private static void contextMenuItem(Activity activity, ListView list, int position, int item) {
        // The first idle lets the list finish loading; the menu is then taken as the latest alert
        // dialog and clicked by index, and the second idle runs what the choice posts, such as a
        // reload.
        shadowOf(Looper.getMainLooper()).idle();
        list.showContextMenuForChild(row(list, position));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // measure(0, 0) passes unspecified specs; the 4000 px tall layout then creates child views
        // for the rows that fit, so the click gets a real row, and a position outside them falls
        // back to a row the adapter builds.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }

    private static String names(ListView list) {
        // Joined with commas so a list's whole order can be compared in one assertion.
        return String.join(",", rowNames(list));
    }

    private static NamedAmount rate(String key, String value) {
        // The key names the currency pair: EUR_USD at 1.5 makes 100 EUR count as 150 USD in the
        // totals above.
        return new NamedAmount(key, new BigDecimal(value));
    }
}
