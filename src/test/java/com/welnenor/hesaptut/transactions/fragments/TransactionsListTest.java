/*
 * Tests the transactions list, its quick filters and filter panel, the long-press menus and the
 * templates list. It also holds the static builders that ExportTest and TransactionDetailTest
 * import. Rows are saved through the app's TransactionSaver, MainActivity is started, and a
 * fragment is shown through showFragment followed by idle. The tests then read rows back through
 * the list adapters. Every UI step is followed by idle so that posted work and fragment commits
 * run before anything is asserted. The fixture fields are filled by data() or by the test itself
 * before they are used.
 */
package com.welnenor.hesaptut.transactions.fragments;

import static com.welnenor.hesaptut.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.DeleteCategoryTask;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTemplateActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionsListTest {

    // ---- set-up through the app's own tasks, with the fields the add screens set (the rest is in TestApp) ----

    /** An account with no initial amount, as the accounts screen loads it. */
    static Account account(Context c, String name, String currency) {
        // The account is created with an initial amount of "0" and then reloaded, so its id,
        // currency and balance come from the database.
        return loadAccount(c, addAccount(c, name, "0", currency));
    }

    /** date yyyy/MM/dd; the saver is told INCOME/EXPENSE/TRANSFER as the add screens tell it. */
    static Transaction tx(int kind, String date, String amount, String rate, String desc, Account from, Account to, int cat) {
        Transaction t = new Transaction();
        // The date is split on /, and SimpleDate is given the parts as day, month and year, in
        // that order.
        String[] p = date.split("/");
        t.setKind(kind);
        t.setDate(date);
        t.setDisplayDate(new SimpleDate(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0])).formatDayMonthYear());
        // Every row defaults to 10:30. data() moves salary and move to later times so that the
        // order of today's rows is fixed.
        t.setTime("10:30");
        BigDecimal a = new BigDecimal(amount), r = new BigDecimal(rate);
        t.setAmount(a);
        // The transfer amount always equals the amount, so no cross-currency transfer is built
        // here.
        t.setTransferAmount(a);
        t.setExchangeRate(r);
        // The main-currency amount is rate x amount, rounded to two places half-even; for example
        // 30 x 10 gives 300.00.
        t.setMainCurrencyAmount(r.multiply(a).setScale(2, RoundingMode.HALF_EVEN));
        t.setDescription(desc);
        t.setCategoryId(cat);
        if (from != null) t.setFromAccountId(from.getId());
        if (to != null) t.setToAccountId(to.getId());
        // The currency comes from to when it is set and from from otherwise, so a call with both
        // accounts null throws.
        t.setCurrencyCode((to != null ? to : from).getCurrency());
        return t;
    }

    static long save(Context c, Transaction t) {
        // The assertion accepts three saver codes and shows the actual message if it fails. The id
        // of the last row written is returned, which is the head row for groups.
        TransactionSaver saver = saveTransaction(c, t, Transaction.normalizeType(t.getKind()));
        assertTrue(saver.getMessage(), Arrays.asList("1410", "1412", "1414").contains(saver.getMessage()));
        return saver.getLastId();
    }

    static String day(int offset) {
        // Counts from today, so day(0) is today and day(-1) is yesterday; tx() expects the
        // yyyy/MM/dd form.
        return DateUtils.getDateAfter(offset, 0, 0);
    }

    static TransactionsFragment open(MainActivity main, Bundle args) {
        // The idle commits the fragment and lets its load run. The cast fails if a different
        // screen was shown.
        main.showFragment(ScreenNames.transactionsFragment, args);
        idle();
        return (TransactionsFragment) shownFragment(main);
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than reading the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The descriptions the list shows, top to bottom (only when the list is visible). */
    static List<String> shown(TransactionsFragment f) {
        List<String> out = new ArrayList<>();
        // A hidden list returns an empty list, so no rows and a hidden list look the same here.
        // Tests that need the empty state check the notransaction view separately.
        if (f.listView.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < f.listView.getAdapter().getCount(); i++) {
            out.add(rowText(f.listView, i, R.id.list_Explanation));
        }
        return out;
    }

    // the shared data set: Cash, Bank (TRY), Dollar (USD); Food > Groceries, Salary
    Context c;
    Account cash, bank, dollar;
    int food, groceries, salary;

    void data() {
        c = TestApp.installed("TRY");
        cash = account(c, "Cash", "TRY");
        bank = account(c, "Bank", "TRY");
        dollar = account(c, "Dollar", "USD");
        food = addCategory(c, "Food", Category.EXPENSE, 0);
        groceries = addCategory(c, "Groceries", Category.EXPENSE, food);
        salary = addCategory(c, "Salary", Category.INCOME, 0);
        // The receiving account is passed as from, which matches the way the income's balance is
        // checked elsewhere.
        Transaction pay = tx(Transaction.INCOME, day(0), "1000", "1", "salary", bank, null, salary);
        pay.setTime("10:40");
        save(c, pay);
        save(c, tx(Transaction.EXPENSE, day(-1), "40", "1", "bread", null, cash, groceries));
        // This row is 70 days back, outside the 13-day and this-month filters. 10 USD at rate 30
        // makes 300 TRY.
        save(c, tx(Transaction.EXPENSE, day(-70), "10", "30", "online", null, dollar, groceries));
        Transaction move = tx(Transaction.TRANSFER, day(0), "100", "1", "move", cash, bank, 0);
        move.setTime("10:35");
        save(c, move);
        // This gives three monthly rows; the first, dated today, is realised and listed, and the
        // two upcoming ones are not.
        Transaction rent = tx(Transaction.EXPENSE_RECURRING, day(0), "25", "1", "rent", null, bank, food);
        rent.setRecurring(true);
        rent.setPeriodType(Transaction.MONTHLY);
        rent.setPeriodCount(3);
        save(c, rent);
    }

    @Test
    public void listShowsMainCurrencyTotalsAndQuickButtonsNarrowIt() {
        data();
        MainActivity main = TestApp.startMain();
        TransactionsFragment f = open(main, null);
        View root = f.getView();

        // Newest first: today's rows by time (10:40, 10:35, 10:30), then yesterday, then the old
        // row.
        assertEquals(Arrays.asList("salary", "move", "rent", "bread", "online"), shown(f));
        // income 1000; expense 40 + 25 + 10 USD x 30 = 365 in TRY; net +635
        assertEquals("TRY1,000.00", text(root, R.id.totalPeriodIncome));
        assertEquals("TRY365.00", text(root, R.id.totalPeriodExpense));
        assertEquals("+TRY635.00", text(root, R.id.periodNet));
        // the USD row shows its converted line
        assertEquals("x 30.00000 = TRY300.00", rowText(f.listView, 4, R.id.mainCurrencyValue));

        // Today leaves salary, move and rent, and the only expense is rent at 25.
        root.findViewById(R.id.todayFilter).performClick();
        assertEquals(Arrays.asList("salary", "move", "rent"), shown(f));
        assertEquals("TRY25.00", text(root, R.id.totalPeriodExpense));
        root.findViewById(R.id.yesterdayFilter).performClick();
        assertEquals(Arrays.asList("bread"), shown(f));
        assertEquals("TRY0.00", text(root, R.id.totalPeriodIncome));
        assertEquals("-TRY40.00", text(root, R.id.periodNet));
        root.findViewById(R.id.thisMonthFilter).performClick();
        // Yesterday falls in this month unless today is the 1st.
        boolean yesterdayThisMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1;
        assertEquals(yesterdayThisMonth ? Arrays.asList("salary", "move", "rent", "bread")
                : Arrays.asList("salary", "move", "rent"), shown(f));
        root.findViewById(R.id.thirteenDayFilter).performClick();
        // Thirteen days covers today and yesterday but not the row 70 days back.
        assertEquals(Arrays.asList("salary", "move", "rent", "bread"), shown(f));
        root.findViewById(R.id.allDayFilter).performClick();
        assertEquals(5, shown(f).size());
    }

    @Test
    public void openingFromAnAccountACategoryOrTheDashboardUpcomingFiltersTheList() {
        data();
        MainActivity main = TestApp.startMain();

        Bundle fromAccount = new Bundle();
        // In account mode only the rows touching Cash remain, namely the transfer and bread. The
        // account filter row is hidden.
        fromAccount.putInt("selectedAccountId", cash.getId());
        fromAccount.putString("actionBarTitle", "Cash");
        fromAccount.putInt("whereFrom", TransactionsFragment.WHERE_FROM_ACCOUNT);
        TransactionsFragment f = open(main, fromAccount);
        assertEquals(Arrays.asList("move", "bread"), shown(f));
        assertEquals("Cash", main.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, f.getView().findViewById(R.id.accountFilter).getVisibility());

        Bundle fromCategory = new Bundle();
        fromCategory.putInt("selectedCategoryId", food);
        fromCategory.putString("actionBarTitle", "Food");
        fromCategory.putInt("whereFrom", TransactionsFragment.WHERE_FROM_CATEGORY);
        f = open(main, fromCategory);
        // Food lists the rows in its subcategory. rent, filed on Food itself, is not listed, so
        // the expense total is 40 + 300 = 340 and leaves its 25 out.
        assertEquals(Arrays.asList("bread", "online"), shown(f));
        assertEquals("TRY340.00", text(f.getView(), R.id.totalPeriodExpense));
        // A category that is gone matches no row: an empty list and zero totals.
        TransactionListLoader gone = new TransactionListLoader();
        gone.setContext(c);
        // No category with this id is created in this test.
        gone.setCategoryFilter(9999);
        gone.loadTransactions();
        assertEquals(0, ((List) gone.getPayload()).size());
        // The totals are compared as strings, so they must come back with two decimal places.
        assertEquals("0.00", FinanceQueries.getIncomingTotal(c, 0, null, null, 9999, 0, null, null, true).toString());
        assertEquals("0.00", FinanceQueries.getOutgoingTotal(c, 0, null, null, 9999, 0, null, null, true).toString());

        Bundle upcoming = new Bundle();
        upcoming.putInt("selectedTransactionTypeId", Transaction.LOAN_PAYMENT);
        upcoming.putInt("whereFrom", TransactionsFragment.WHERE_FROM_TRANSACTION_TYPE);
        f = open(main, upcoming);
        // The upcoming mode lists the two unrealised rent rows at 25 each, which makes 50, and
        // hides the quick filters.
        assertEquals(Arrays.asList("rent", "rent"), shown(f));
        assertEquals(View.GONE, f.getView().findViewById(R.id.quickFiltersArea).getVisibility());
        assertEquals("TRY50.00", text(f.getView(), R.id.totalPeriodExpense));
    }

    static Dialog tapRow(View root, int id) {
        // Returns the newest dialog, which is the one the tapped panel row opened.
        root.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void pickDate(Dialog dateDialog, int id, String yyyyMMdd) {
        dateDialog.findViewById(id).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] p = yyyyMMdd.split("/");
        // DatePickerDialog months run from zero, hence the minus one. The positive button applies
        // the date and the idle lets the dialog close.
        picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Applies each panel filter and checks the list after each step, with filters added together
     * until cleared. It also checks that leaving a dialog with back discards its unconfirmed
     * change.
     */
    @Test
    public void filterPanelNarrowsByEachFilterCombinesThemAndClearRestores() {
        data();
        MainActivity main = TestApp.startMain();
        TransactionsFragment f = open(main, null);
        View root = f.getView();

        shadowOf(main).clickMenuItem(R.id.transactionFilterToggle);
        // Expanding the panel also shows the darkBack overlay.
        assertTrue(f.getListController().getExpanded());
        assertEquals(View.VISIBLE, root.findViewById(R.id.darkBack).getVisibility());

        // accounts: uncheck Cash (boxes: All and the three accounts)
        Dialog d = tapRow(root, R.id.accountFilter);
        ViewGroup boxes = (ViewGroup) d.findViewById(R.id.selectionArea);
        assertEquals(4, boxes.getChildCount());
        int cashBox = 0;
        // The loop starts at 1 because child 0 is the All box; Cash is found by its label, since
        // the order of the account boxes is not assumed.
        for (int i = 1; i < 4; i++) {
            if ("Cash".equals(((CheckBox) boxes.getChildAt(i)).getText().toString())) cashBox = i;
        }
        boxes.getChildAt(cashBox).performClick();
        // Unchecking one account clears the All box.
        assertFalse(((CheckBox) boxes.getChildAt(0)).isChecked());
        d.findViewById(R.id.dialogButtonOK).performClick();
        // The remaining account names are joined with ", ".
        assertEquals("Bank, Dollar", text(root, R.id.accountFilterValue));
        // Cash checked again but left with back: reopened unchecked, and OK keeps the two
        boxes.getChildAt(cashBox).performClick();
        d.onBackPressed();
        tapRow(root, R.id.accountFilter);
        // The same dialog object is reopened, so boxes still refers to its children and shows the
        // last confirmed state.
        assertFalse(((CheckBox) boxes.getChildAt(cashBox)).isChecked());
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("Bank, Dollar", text(root, R.id.accountFilterValue));
        // The bottom button applies the panel and collapses it. move stays because it also touches
        // Bank.
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertFalse(f.getListController().getExpanded());
        assertEquals(Arrays.asList("salary", "move", "rent", "online"), shown(f));

        // + type expense
        d = tapRow(root, R.id.transactionTypeFilter);
        RadioGroup types = (RadioGroup) ((ViewGroup) d.findViewById(R.id.selectionArea)).getChildAt(0);
        // The radio choice takes effect without an OK press.
        types.getChildAt(2).performClick();
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(Arrays.asList("rent", "online"), shown(f));

        // + category Food > Groceries through the chained spinners
        d = tapRow(root, R.id.categoryFilter);
        ViewGroup spinners = (ViewGroup) d.findViewById(R.id.selectionArea);
        Spinner top = (Spinner) spinners.getChildAt(0);
        // Choosing Food adds a second spinner holding its children.
        select(top, "Food");
        assertEquals(2, spinners.getChildCount());
        select((Spinner) spinners.getChildAt(1), "Groceries");
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("Food -> Groceries", text(root, R.id.categoryFilterValue));
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(Arrays.asList("online"), shown(f));

        // description text alone, after clear restores the list
        root.findViewById(R.id.clearFilterButton).performClick();
        assertEquals(5, shown(f).size());
        d = tapRow(root, R.id.descriptionFilter);
        EditText input = findEditText((ViewGroup) d.findViewById(R.id.selectionArea));
        // Upper-case "REN" matches rent and nothing else, so the description match ignores case.
        input.setText("REN");
        d.findViewById(R.id.dialogButtonOK).performClick();
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(Arrays.asList("rent"), shown(f));

        // + date range yesterday..today: description still applies
        d = tapRow(root, R.id.timeRangeFilter);
        pickDate(d, R.id.startDateTxt, day(-1));
        pickDate(d, R.id.endDateTxt, day(0));
        d.findViewById(R.id.dialogButtonOK).performClick();
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(Arrays.asList("rent"), shown(f));
        root.findViewById(R.id.clearFilterButton).performClick();
        d = tapRow(root, R.id.timeRangeFilter);
        // A range of one day keeps rows on that day, so both ends are included.
        pickDate(d, R.id.startDateTxt, day(-1));
        pickDate(d, R.id.endDateTxt, day(-1));
        d.findViewById(R.id.dialogButtonOK).performClick();
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(Arrays.asList("bread"), shown(f));

        root.findViewById(R.id.clearFilterButton).performClick();
        assertEquals(5, shown(f).size());
        // After clearing, the totals return to the unfiltered 365.
        assertEquals("TRY365.00", text(root, R.id.totalPeriodExpense));
    }

    /** Long-presses list row {@code position} through the window's context menu and picks {@code item}. */
    static void longPress(MainActivity main, ListView list, int position, int item, String... expectedItems) {
        // The decor view is measured and laid out at 480x4000 so the list creates its children.
        // position minus the first visible position turns the adapter index into a child index.
        // The context menu shows up as the latest AlertDialog; its labels are compared in order
        // before item is clicked.
        list.setSelection(position);
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        assertTrue(list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition())));
        idle();
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) labels.add(items.getAdapter().getItem(i).toString());
        assertEquals(Arrays.asList(expectedItems), labels);
        shadowOf(menu).clickOnItem(item);
        idle();
    }

    static void assertOpened(MainActivity main, Class<?> screen, int operation, long id) {
        // The -1 defaults make a missing operation or ID extra fail the comparison.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(operation, started.getIntExtra(ScreenNames.operationExtra, -1));
        assertEquals(id, started.getIntExtra("ID", -1));
    }

    static long idOf(String description) {
        // This is a prefix match, and MIN(ID) gives the earliest row for descriptions that repeat
        // or carry a suffix.
        return queryInt("SELECT MIN(ID) FROM Transactions WHERE Explanation LIKE ?", description + "%");
    }

    @Test
    public void longPressMenusOpenTheRightScreenAndOperation() {
        c = TestApp.installed("TRY");
        cash = account(c, "Cash", "TRY");
        bank = account(c, "Bank", "TRY");
        food = addCategory(c, "Food", Category.EXPENSE, 0);
        long plain = save(c, tx(Transaction.EXPENSE, day(0), "40", "1", "bread", null, cash, food));
        // This weekly transfer starts tomorrow, so both of its rows are upcoming and absent from
        // the main list.
        Transaction standing = tx(Transaction.TRANSFER_RECURRING, day(1), "50", "1", "standing", bank, cash, 0);
        standing.setRecurring(true);
        standing.setPeriodType(Transaction.WEEKLY);
        standing.setPeriodCount(2);
        save(c, standing);
        // The main list shows the loan only as its down-payment row, described with the cashValue
        // text.
        Transaction loan = tx(Transaction.LOAN_PAYMENT, day(0), "400", "1", "car", null, bank, food);
        loan.setInstallments(3);
        loan.setDownPayment(new BigDecimal("100"));
        save(c, loan);
        MainActivity main = TestApp.startMain();

        TransactionsFragment f = open(main, null);
        assertEquals(Arrays.asList("bread", "car - " + c.getString(R.string.cashValue_tranDesc)), shown(f));
        longPress(main, f.listView, 0, 0, "Edit", "Delete", "Duplicate");
        assertOpened(main, AddExpenseActivity.class, ScreenNames.operationEdit, plain);
        // Item 2 of a plain row's menu is Duplicate.
        longPress(main, f.listView, 0, 2, "Edit", "Delete", "Duplicate");
        assertOpened(main, AddExpenseActivity.class, ScreenNames.operationDuplicate, plain);

        Bundle upcoming = new Bundle();
        upcoming.putInt("selectedTransactionTypeId", Transaction.LOAN_PAYMENT);
        upcoming.putInt("whereFrom", TransactionsFragment.WHERE_FROM_TRANSACTION_TYPE);
        f = open(main, upcoming);
        // oldest first: the two weekly transfers, then the three monthly installments
        List<String> rows = shown(f);
        assertEquals(5, rows.size());
        assertEquals("standing", rows.get(0));
        // Upcoming transfers offer Realize now, which opens the transfer screen.
        longPress(main, f.listView, 0, 2, "Edit", "Delete", "Realize now");
        assertOpened(main, AddTransferActivity.class, ScreenNames.operationRealizeNow, idOf("standing"));
        longPress(main, f.listView, 0, 0, "Edit", "Delete", "Realize now");
        assertOpened(main, AddTransferActivity.class, ScreenNames.operationEdit, idOf("standing"));
        int installment = rows.indexOf("car - " + c.getString(R.string.installment_tranDesc) + " 1\\3");
        long firstInstallment = queryInt("SELECT MIN(ID) FROM Transactions WHERE Type=5");
        // The installments must come after the two transfer rows, which confirms the oldest-first
        // order.
        assertTrue(rows.toString(), installment > 1);
        // Loan installments offer Pay now instead, which opens the expense screen.
        longPress(main, f.listView, installment, 2, "Edit", "Delete", "Pay now");
        assertOpened(main, AddExpenseActivity.class, ScreenNames.operationRealizeNow, firstInstallment);
        // a grouped row's delete offers the three scopes
        longPress(main, f.listView, installment, 1, "Edit", "Delete", "Pay now");
        Dialog scopes = ShadowDialog.getLatestDialog();
        assertTrue(scopes.isShowing());
        assertNotNull(scopes.findViewById(R.id.deleteUnrealized));
    }

    @Test
    public void templatesListOpensTheMatchingAddScreenAndLongPressEditsOrDeletes() {
        c = TestApp.installed("TRY");
        cash = account(c, "Cash", "TRY");
        food = addCategory(c, "Food", Category.EXPENSE, 0);
        salary = addCategory(c, "Salary", Category.INCOME, 0);
        Transaction lunch = tx(Transaction.EXPENSE_DEBT, "1999/12/12", "12", "1", "lunch", null, cash, food);
        lunch.setNote("Lunch");
        save(c, lunch);
        Transaction wage = tx(Transaction.INCOME_DEBT, "1999/12/12", "900", "1", "wage", cash, null, salary);
        wage.setNote("Wage");
        save(c, wage);
        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.transactionsTemplateFragment, null);
        idle();
        TransactionsTemplateFragment f = (TransactionsTemplateFragment) shownFragment(main);
        ListView list = f.listView;
        assertEquals(2, list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) names.add(rowText(list, i, R.id.templateName));
        // The row order is not assumed, so each template is found by its name.
        int lunchRow = names.indexOf("Lunch"), wageRow = names.indexOf("Wage");
        assertTrue(lunchRow >= 0 && wageRow >= 0);

        list.performItemClick(row(list, wageRow), wageRow, wageRow);
        assertOpened(main, AddIncomeActivity.class, ScreenNames.operationFromTemplate, idOf("wage"));
        list.performItemClick(row(list, lunchRow), lunchRow, lunchRow);
        assertOpened(main, AddExpenseActivity.class, ScreenNames.operationFromTemplate, idOf("lunch"));

        longPress(main, list, lunchRow, 0, "Edit", "Delete");
        assertOpened(main, AddTemplateActivity.class, ScreenNames.operationEdit, idOf("lunch"));
        longPress(main, list, lunchRow, 1, "Edit", "Delete");
        // Confirming the delete refreshes the adapter down to the wage template.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Wage", rowText(list, 0, R.id.templateName));
    }

    @Test
    public void filterRulesRefuseNoAccountAndReversedDatesTreatAllAndBlankAsNoFilter() {
        data();
        MainActivity main = TestApp.startMain();
        TransactionsFragment f = open(main, null);
        View root = f.getView();
        shadowOf(main).clickMenuItem(R.id.transactionFilterToggle);

        // no account at all is refused and the dialog stays; all accounts means no filter
        Dialog d = tapRow(root, R.id.accountFilter);
        ViewGroup boxes = (ViewGroup) d.findViewById(R.id.selectionArea);
        // Clicking All unchecks every account, which is refused with a toast and leaves the dialog
        // open. Clicking it again checks them all, which means no account filter.
        boxes.getChildAt(0).performClick();
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(c.getString(R.string.select_one_more_account), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        boxes.getChildAt(0).performClick();
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(c.getString(R.string.all_accounts), text(root, R.id.accountFilterValue));
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(5, shown(f).size());

        // an end before the start is refused; a start alone leaves the end open
        d = tapRow(root, R.id.timeRangeFilter);
        pickDate(d, R.id.startDateTxt, day(0));
        pickDate(d, R.id.endDateTxt, day(-1));
        // An end before the start is refused, and the dialog stays open.
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(c.getString(R.string.date_selection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialogButtonCancel).performClick();
        pickDate(d, R.id.startDateTxt, day(-1));
        d.findViewById(R.id.dialogButtonOK).performClick();
        // With only a start picked after cancel, the end is left open and shown as (∞).
        assertTrue(text(root, R.id.timeFilterValue).endsWith(" - (\u221e)"));

        // an empty description is no filter
        d = tapRow(root, R.id.descriptionFilter);
        findEditText((ViewGroup) d.findViewById(R.id.selectionArea)).setText("");
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(c.getString(R.string.none), text(root, R.id.descriptionFilterValue));
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        // A start of yesterday with an open end drops only the row 70 days back.
        assertEquals(Arrays.asList("salary", "move", "rent", "bread"), shown(f));

        // "all" under Food keeps Food, whose leaves hold the filtered rows (rent, filed on Food itself, is left out)
        d = tapRow(root, R.id.categoryFilter);
        select((Spinner) ((ViewGroup) d.findViewById(R.id.selectionArea)).getChildAt(0), "Food");
        d.findViewById(R.id.dialogButtonOK).performClick();
        root.findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(Arrays.asList("bread"), shown(f));
    }

    @Test
    public void accountFilterKeptForAnAccountSinceDeletedRebuildsThePanel() {
        c = TestApp.installed("TRY");
        cash = account(c, "Cash", "TRY");
        TransactionsFragment f = open(TestApp.startMain(), null);
        // The account ids go in a mutable list, and the last argument is the category, left at 0
        // here.
        f.applyFilters(new ArrayList<>(Arrays.asList(cash.getId())), 0, new HashMap(), null, 0);
        DeleteAccountTask delete = new DeleteAccountTask();
        delete.setContext(c);
        delete.setAccountId(cash.getId());
        delete.delete();
        f.loadTransactions();
        f.getView().findViewById(R.id.filterAreaBottomButton).performClick();
        assertNull(f.selectedIds);
        // the same for a category deleted while it filters the list
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        f.applyFilters(null, 0, new HashMap(), null, food);
        DeleteCategoryTask gone = new DeleteCategoryTask();
        gone.setContext(c);
        gone.setCategoryId(food);
        gone.delete();
        f.loadTransactions();
        f.getView().findViewById(R.id.filterAreaBottomButton).performClick();
        assertEquals(0, shown(f).size());
    }

    static void select(Spinner s, String label) {
        for (int i = 0; i < s.getCount(); i++) {
            if (label.equals(s.getItemAtPosition(i).toString())) {
                // The idle lets the selection listener run, which is what adds the child spinner.
                // If no item matches, an AssertionError naming the label is thrown.
                s.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(label);
    }

    static EditText findEditText(ViewGroup g) {
        // Searches depth first and returns the first EditText found, or null when there is none.
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof EditText) return (EditText) v;
            if (v instanceof ViewGroup) {
                EditText e = findEditText((ViewGroup) v);
                if (e != null) return e;
            }
        }
        return null;
    }
}
