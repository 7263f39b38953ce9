/*
 * Robolectric tests of the dashboard screen. Each test installs the app with TRY as currency,
 * seeds accounts, categories and transactions through TestApp helpers, starts MainActivity and
 * shows the dashboard fragment. It then reads the rendered amounts, colours and trend icons from
 * the content frame. All data is saved before startMain and showFragment, so the asserted values
 * are the ones rendered on first display. Besides today's and this month's totals, the tests check
 * the month-over-month change, the latest and upcoming transaction lists, and where their rows and
 * the show-all link navigate.
 */
package com.welnenor.hesaptut.dashboard;

import static com.welnenor.hesaptut.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.fragments.TransactionsDetailFragment;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;
import java.math.BigDecimal;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Returns the drawable resource id the ImageView's image was created from, read through the
     * Robolectric shadow, so a trend arrow can be compared with an R.drawable id.
     */
    private static int trendIcon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void changeFallsBackToThisMonthOrMinusHundredWhenAMonthIsEmpty() {
        // The currency given here fixes the prefix seen in every asserted amount, such as
        // "TRY80.00".
        Context c = TestApp.installed("TRY");
        int cash = addAccount(c, "Cash", "0", "TRY");
        int salary = addCategory(c, "Salary", Category.INCOME, 0);
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        saveTransaction(c, Transaction.INCOME, Calendar.getInstance(), "80", salary, cash);
        // Income falls on today and expense on the start of last month, so each month has one side
        // empty.
        saveTransaction(c, Transaction.EXPENSE, monthStart(1), "40", food, cash);

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.dashboardFragment, null);
        View root = main.findViewById(R.id.content_frame);
        // No income last month: the change is taken against this month's; no expense this month: -100.
        assertEquals("TRY80.00 (%100)", text(root, R.id.lastMonthIncome));
        // Expense dropping from 40 to 0 gives a change of -40, which is -100 %; a falling expense
        // shows the downward arrow and is coloured green.
        assertEquals("-TRY40.00 (%-100)", text(root, R.id.lastMonthExpense));
        assertEquals(R.drawable.ic_trending_down_black_36dp, trendIcon(root, R.id.thisMonthExpenseTrendImage));
        assertEquals(c.getResources().getColor(R.color.green), ((TextView) root.findViewById(R.id.lastMonthExpense)).getCurrentTextColor());
        // A day with no expense still renders a zero amount rather than a blank field.
        assertEquals("TRY0.00", text(root, R.id.todayExpense));
    }

    @Test
    public void largeTotalsKeepTheirCents() {
        Context c = TestApp.installed("TRY");
        int cash = addAccount(c, "Cash", "0", "TRY");
        // Both amounts exceed a million, so the totals must keep their cents and must not be
        // rounded to whole units.
        saveTransaction(c, Transaction.INCOME, Calendar.getInstance(), "1234567.89", addCategory(c, "Salary", Category.INCOME, 0), cash);
        saveTransaction(c, Transaction.EXPENSE, Calendar.getInstance(), "7654321.09", addCategory(c, "Food", Category.EXPENSE, 0), cash);

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.dashboardFragment, null);
        View root = main.findViewById(R.id.content_frame);
        // The expected text comes from CurrencyUtils.formatCurrency, so grouping separators follow
        // the formatter rather than a hard-coded literal.
        assertEquals(CurrencyUtils.formatCurrency(new BigDecimal("1234567.89"), "TRY"), text(root, R.id.todayIncome));
        assertEquals(CurrencyUtils.formatCurrency(new BigDecimal("7654321.09"), "TRY"), text(root, R.id.todayExpense));
    }

    @Test
    public void dashboardShowsTodayMonthsChangeLatestAndUpcomingAndOpensThem() {
        Context c = TestApp.installed("TRY");
        int cash = addAccount(c, "Cash", "1000", "TRY");
        int salary = addCategory(c, "Salary", Category.INCOME, 0);
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        Calendar today = Calendar.getInstance();
        // Income of 10 two months back must stay out of last month's comparison base of 150.
        saveTransaction(c, Transaction.INCOME, monthStart(2), "10", salary, cash);
        saveTransaction(c, Transaction.INCOME, monthStart(1), "150", salary, cash);
        saveTransaction(c, Transaction.EXPENSE, monthStart(1), "100", food, cash);
        saveTransaction(c, Transaction.INCOME, today, "200", salary, cash);
        saveTransaction(c, Transaction.EXPENSE, today, "50", food, cash);
        // A loan of 1200 with 120 paid today and 12 monthly installments of 90 from next month.
        assertEquals("1412", saveTransaction(c, Transaction.EXPENSE, Transaction.LOAN_PAYMENT, today, "1200", food, cash, "120", 12));

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.dashboardFragment, null);
        View root = main.findViewById(R.id.content_frame);

        assertEquals("TRY200.00", text(root, R.id.todayIncome));
        // Today's expense of 170 is the 50 food expense plus the 120 paid on the loan today; the
        // installments due from next month are not counted.
        assertEquals("TRY170.00", text(root, R.id.todayExpense));
        // Only today's entries fall in the current month, so the monthly totals equal the daily
        // ones.
        assertEquals("TRY200.00", text(root, R.id.thisMonthIncome));
        assertEquals("TRY170.00", text(root, R.id.thisMonthExpense));
        // Against last month's totals: 50 / 150 rounds up to 34 %, 70 / 100 is 70 %.
        assertEquals("TRY50.00 (%34)", text(root, R.id.lastMonthIncome));
        assertEquals("TRY70.00 (%70)", text(root, R.id.lastMonthExpense));
        // Rising income is green and rising expense red, while both trend arrows point up.
        assertEquals(c.getResources().getColor(R.color.green), ((TextView) root.findViewById(R.id.lastMonthIncome)).getCurrentTextColor());
        assertEquals(c.getResources().getColor(R.color.red), ((TextView) root.findViewById(R.id.lastMonthExpense)).getCurrentTextColor());
        assertEquals(R.drawable.ic_trending_up_black_36dp, trendIcon(root, R.id.thisMonthIncomeTrendImage));
        assertEquals(R.drawable.ic_trending_up_black_36dp, trendIcon(root, R.id.thisMonthExpenseTrendImage));

        ListView last = (ListView) root.findViewById(R.id.lastTransactionsList);
        ListView upcoming = (ListView) root.findViewById(R.id.upcomingChargesList);
        // Six transactions fall on or before today, yet five rows are listed; the twelve
        // installments likewise give five upcoming rows, with the show-all link visible.
        assertEquals(5, last.getAdapter().getCount());
        assertEquals(5, upcoming.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_all_upcoming_transactions).getVisibility());

        // The transaction id is read from the first row's ID text view and looked up in the
        // database, where its type must be a loan payment.
        int firstUpcoming = Integer.parseInt(text(upcoming.getAdapter().getView(0, null, upcoming), R.id.ID));
        assertEquals(Transaction.LOAN_PAYMENT, queryInt("select Type from Transactions where ID=?", String.valueOf(firstUpcoming)));
        // Clicking the row opens TransactionsDetailFragment with that id under
        // selectedTransactionId.
        clickRow(upcoming, firstUpcoming);
        Fragment shown = shownFragment(main);
        assertTrue(shown instanceof TransactionsDetailFragment);
        assertEquals(firstUpcoming, shown.getArguments().getInt("selectedTransactionId"));

        // The dashboard is shown again and its views are looked up anew, because the earlier
        // references came from the view shown before navigating.
        main.showFragment(ScreenNames.dashboardFragment, null);
        root = main.findViewById(R.id.content_frame);
        last = (ListView) root.findViewById(R.id.lastTransactionsList);
        int latest = Integer.parseInt(text(last.getAdapter().getView(0, null, last), R.id.ID));
        clickRow(last, latest);
        shown = shownFragment(main);
        assertTrue(shown instanceof TransactionsDetailFragment);
        assertEquals(latest, shown.getArguments().getInt("selectedTransactionId"));

        main.showFragment(ScreenNames.dashboardFragment, null);
        // The show-all link opens TransactionsFragment filtered to loan payments, passed as
        // selectedTransactionTypeId; idle lets the pending fragment change run before the shown
        // fragment is read.
        main.findViewById(R.id.show_all_upcoming_transactions).performClick();
        idle();
        shown = shownFragment(main);
        assertTrue(shown instanceof TransactionsFragment);
        assertEquals(Transaction.LOAN_PAYMENT, shown.getArguments().getInt("selectedTransactionTypeId"));
    }
}
