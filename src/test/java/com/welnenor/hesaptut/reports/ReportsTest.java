/*
 * Robolectric tests of the reports screens and of the chart classes behind them, built on the
 * MPAndroidChart library. Tests seed transactions around the current date with TestApp helpers and
 * open the reports, category report or account detail screens through MainActivity. They then
 * press the period, type and chart-mode buttons and read back chart labels, entry values, list
 * rows and the average text. Expected values are derived from today's date at run time, so the
 * step counts change with the calendar while the sums stay fixed. The last test builds the bar and
 * line charts directly from ReportEntry lists.
 */
package com.welnenor.hesaptut.reports;

import static com.welnenor.hesaptut.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.reports.charts.ExpenseIncomeBarChart;
import com.welnenor.hesaptut.reports.charts.ExpenseIncomeLineChart;
import com.welnenor.hesaptut.reports.fragments.CategoryReportsFragment;
import com.welnenor.hesaptut.transactions.Transaction;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.robolectric.fakes.RoboMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Returns the X labels of the chart's data; the unchecked cast relies on the labels being
     * strings.
     */
    private static List<String> xVals(Chart chart) {
        return (List<String>) chart.getData().getXVals();
    }

    /**
     * Collects the y values of one data set, in entry order, as floats that can be compared with a
     * list.
     */
    private static List<Float> yVals(Chart chart, int set) {
        List<Float> values = new ArrayList<>();
        for (Object e : chart.getData().getDataSetByIndex(set).getYVals()) values.add(((Entry) e).getVal());
        return values;
    }

    /**
     * Formats an amount the way the screens do for TRY, so expectations follow CurrencyUtils
     * rather than literal strings.
     */
    private static String money(String amount) {
        return CurrencyUtils.formatCurrency(new BigDecimal(amount), "TRY");
    }

    /**
     * Builds a RoboMenu and lets MainActivity prepare it as its options panel, giving the menu the
     * findItem calls search; a fresh menu is built each time, after the screen has changed.
     */
    private static Menu menuOf(MainActivity main) {
        Menu menu = new RoboMenu(main);
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @Test
    public void reportsStepThroughPeriodsWithTopFiveOtherTotalRowAndRadar() {
        Context c = TestApp.installed("TRY");
        int cash = addAccount(c, "Cash", "0", "TRY");
        int salary = addCategory(c, "Salary", Category.INCOME, 0);
        String[] names = {"A", "B", "C", "D", "E", "F", "G"};
        int[] ids = new int[7];
        Calendar today = Calendar.getInstance();
        // Categories A to G get 70, 60 and so on down to 10 today, so the month's expense is 280
        // and only A to E fit in the top five.
        for (int i = 0; i < 7; i++) {
            ids[i] = addCategory(c, names[i], Category.EXPENSE, 0);
            saveTransaction(c, Transaction.EXPENSE, today, Integer.toString(70 - 10 * i), ids[i], cash);
        }
        saveTransaction(c, Transaction.INCOME, today, "500", salary, cash);
        // Last month holds only A's 100, the same month a year back only C's 25, and two years
        // back only B's 40, so each period can be recognised by a single category.
        saveTransaction(c, Transaction.EXPENSE, monthStart(1), "100", ids[0], cash);
        saveTransaction(c, Transaction.EXPENSE, monthStart(12), "25", ids[2], cash);
        Calendar twoYearsAgo = monthStart(0);
        twoYearsAgo.add(Calendar.YEAR, -2);
        saveTransaction(c, Transaction.EXPENSE, twoYearsAgo, "40", ids[1], cash);

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.reportsFragment, null);
        View root = main.findViewById(R.id.content_frame);
        PieChart pie = (PieChart) root.findViewById(R.id.pieChart);
        String other = c.getString(R.string.other);
        String year = Integer.toString(today.get(Calendar.YEAR));

        // This month's expenses: the top five and "other" (20 + 10) in the pie chart.
        assertTrue(text(root, R.id.t_desc).startsWith(year + " - "));
        // The "other" slice comes first, followed by the top five in falling order.
        assertEquals(Arrays.asList(other, "A", "B", "C", "D", "E"), xVals(pie));
        assertEquals(Arrays.asList(30f, 70f, 60f, 50f, 40f, 30f), yVals(pie, 0));
        ListView list = (ListView) root.findViewById(R.id.l_cats);
        // There are eight rows: a total row with id -1 comes first, then one row per expense
        // category of the month.
        assertEquals(8, list.getAdapter().getCount());
        View totalRow = list.getAdapter().getView(0, null, list);
        assertEquals("-1", text(totalRow, R.id.ID));
        assertEquals(c.getString(R.string.total), text(totalRow, R.id.Name));
        assertEquals(money("280"), text(totalRow, R.id.list_Balance));
        // The daily average is the total divided by today's day of month, rounded up to cents; on
        // the 3rd, 280 / 3 = 93.333 shows as 93.34.
        BigDecimal daily = new BigDecimal(280).divide(new BigDecimal(today.get(Calendar.DAY_OF_MONTH)), 2, BigDecimal.ROUND_CEILING);
        assertEquals(money(daily.toString()), text(root, R.id.t_ort));

        // Switching to income leaves a zero "other" slice in front of Salary's 500.
        root.findViewById(R.id.b_income).performClick();
        assertEquals(Arrays.asList(other, "Salary"), xVals(pie));
        assertEquals(Arrays.asList(0f, 500f), yVals(pie, 0));
        root.findViewById(R.id.b_expence).performClick();

        // One step left shows last month and one step right returns; the double arrows move a
        // whole year at a time.
        root.findViewById(R.id.b_left).performClick();
        assertEquals(Arrays.asList(other, "A"), xVals(pie));
        assertEquals(Arrays.asList(0f, 100f), yVals(pie, 0));
        root.findViewById(R.id.b_right).performClick();
        root.findViewById(R.id.b_double_left).performClick();
        assertTrue(text(root, R.id.t_desc).startsWith((today.get(Calendar.YEAR) - 1) + " - "));
        assertEquals(Arrays.asList(other, "C"), xVals(pie));
        root.findViewById(R.id.b_double_right).performClick();
        // Back in the current month, the "other" slice is 30 again.
        assertEquals(30f, yVals(pie, 0).get(0), 0f);

        // The radar item of the reports menu, handled by MainActivity.
        MenuItem radarItem = menuOf(main).findItem(R.id.radarChartMenuItem);
        // The menu item only swaps which chart is visible within the same fragment view, so the
        // pie and radar views found earlier stay valid.
        main.onOptionsItemSelected(radarItem);
        RadarChart radar = (RadarChart) root.findViewById(R.id.radarChart);
        assertEquals(View.VISIBLE, radar.getVisibility());
        assertEquals(View.GONE, pie.getVisibility());
        // The radar uses the same labels as the pie, with "other" first.
        assertEquals(Arrays.asList(other, "A", "B", "C", "D", "E"), xVals(radar));
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.pieChartMenuItem));
        assertEquals(View.VISIBLE, pie.getVisibility());

        // Yearly: one year per step, the year-jump arrows hidden, monthly average over 12 months.
        root.findViewById(R.id.b_yearly).performClick();
        // In yearly mode the description is only the year.
        assertEquals(year, text(root, R.id.t_desc));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.b_double_left).getVisibility());
        assertEquals(c.getString(R.string.avarage_monthly), text(root, R.id.t_gort));
        // Two steps back reach the year holding B's 40, whose monthly average 40 / 12 = 3.333
        // rounds up to 3.34.
        root.findViewById(R.id.b_left).performClick();
        root.findViewById(R.id.b_left).performClick();
        assertEquals(Integer.toString(today.get(Calendar.YEAR) - 2), text(root, R.id.t_desc));
        assertEquals(Arrays.asList(other, "B"), xVals(pie));
        assertEquals(money("3.34"), text(root, R.id.t_ort));
    }

    @Test
    public void categoryReportForAllAndOneCategoryWithToggleAndChartModes() {
        Context c = TestApp.installed("TRY");
        int cash = addAccount(c, "Cash", "0", "TRY");
        int salary = addCategory(c, "Salary", Category.INCOME, 0);
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        int fuel = addCategory(c, "Fuel", Category.EXPENSE, 0);
        Calendar today = Calendar.getInstance();
        // Food's 10 two months back is the earliest expense, so the monthly expense series starts
        // in that month.
        saveTransaction(c, Transaction.EXPENSE, monthStart(2), "10", food, cash);
        saveTransaction(c, Transaction.EXPENSE, today, "5", food, cash);
        saveTransaction(c, Transaction.EXPENSE, today, "20", fuel, cash);
        saveTransaction(c, Transaction.INCOME, monthStart(1), "300", salary, cash);
        saveTransaction(c, Transaction.INCOME, today, "500", salary, cash);
        List<String> months = new ArrayList<>();
        // Builds labels for the last three months as MM/yyyy, oldest first, matching the bar
        // chart's names.
        for (int back = 2; back >= 0; back--) {
            Calendar m = monthStart(back);
            months.add(String.format(Locale.US, "%02d/%d", m.get(Calendar.MONTH) + 1, m.get(Calendar.YEAR)));
        }

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.reportsFragment, null);
        // Clicking the total row, whose id is -1, opens the category report for all categories
        // under the allcats title.
        clickRow((ListView) main.findViewById(R.id.l_cats), -1);
        Fragment shown = shownFragment(main);
        assertTrue(shown instanceof CategoryReportsFragment);
        assertEquals(c.getString(R.string.allcats), main.getSupportActionBar().getTitle().toString());
        View root = shown.getView();
        HorizontalBarChart bar = (HorizontalBarChart) root.findViewById(R.id.hBarChartArea);
        LineChart line = (LineChart) root.findViewById(R.id.lineChartArea);

        // All expenses by month from the first month with any: 10, 0, 25; the mean 35 / 3.
        assertEquals(months, xVals(bar));
        assertEquals("Expense", bar.getData().getDataSetByIndex(0).getLabel());
        assertEquals(Arrays.asList(10f, 0f, 25f), yVals(bar, 0));
        // The mean 35 / 3 = 11.666 is shown with two decimals as 11.67.
        assertEquals(money("11.67"), text(root, R.id.t_ort));
        ListView list = (ListView) root.findViewById(R.id.l_cats);
        // The list has four rows with the total first, and the total holds 35 across all expense
        // months.
        assertEquals(4, list.getAdapter().getCount());
        View totalRow = list.getAdapter().getView(0, null, list);
        assertEquals(c.getString(R.string.total), text(totalRow, R.id.Name));
        assertEquals(money("35"), text(totalRow, R.id.list_Balance));

        // Income starts at last month's 300, so the series has two bars and the mean is 800 / 2 =
        // 400.
        root.findViewById(R.id.b_income).performClick();
        assertEquals("Incomes", bar.getData().getDataSetByIndex(0).getLabel());
        assertEquals(Arrays.asList(300f, 500f), yVals(bar, 0));
        assertEquals(money("400"), text(root, R.id.t_ort));
        assertEquals(money("800"), text(list.getAdapter().getView(0, null, list), R.id.list_Balance));

        // Line mode hides the bar chart and plots the same income values.
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.lineChartMenuItem));
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Arrays.asList(300f, 500f), yVals(line, 0));
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.hBarChartMenuItem));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // One category, reached from its row; its type decides the series and the buttons hide.
        main.showFragment(ScreenNames.reportsFragment, null);
        // Clicking Food's row opens that category's own report, titled with its name.
        clickRow((ListView) main.findViewById(R.id.l_cats), food);
        root = shownFragment(main).getView();
        bar = (HorizontalBarChart) root.findViewById(R.id.hBarChartArea);
        assertEquals("Food", main.getSupportActionBar().getTitle().toString());
        // The type buttons are hidden and the series follows Food's type: 10, 0 and 5 by month,
        // with a mean of 15 / 3 = 5.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.b_income).getVisibility());
        assertEquals(Arrays.asList(10f, 0f, 5f), yVals(bar, 0));
        assertEquals(money("5"), text(root, R.id.t_ort));
        root.findViewById(R.id.b_yearly).performClick();
        List<String> years = xVals(bar);
        assertEquals(Integer.toString(today.get(Calendar.YEAR)), years.get(years.size() - 1));
        // The yearly values are summed so the check still holds when the expense from two months
        // back falls in the previous year, as it does in January or February.
        float sum = 0;
        for (float v : yVals(bar, 0)) sum += v;
        assertEquals(15f, sum, 0f);
    }

    @Test
    public void accountCashFlowRunsMonthlyBalanceFromInitialAmount() {
        Context c = TestApp.installed("TRY");
        int bank = addAccount(c, "Bank", "1000", "TRY");
        int cash = addAccount(c, "Cash", "0", "TRY");
        int salary = addCategory(c, "Salary", Category.INCOME, 0);
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        // Bank starts at 1000: +200 two months back gives 1200, -50 last month gives 1150, and -30
        // today gives 1120.
        saveTransaction(c, Transaction.INCOME, monthStart(2), "200", salary, bank);
        saveTransaction(c, Transaction.EXPENSE, monthStart(1), "50", food, bank);
        saveTransaction(c, Transaction.EXPENSE, Calendar.getInstance(), "30", food, bank);
        // Cash's 999 belongs to another account and must not appear in Bank's line.
        saveTransaction(c, Transaction.EXPENSE, Calendar.getInstance(), "999", food, cash);

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.accountsFragment, null);
        // Clicking Bank's row in the accounts list opens its detail screen, which holds the
        // cash-flow chart.
        clickRow((ListView) main.findViewById(R.id.transactionList), bank);
        View root = shownFragment(main).getView();
        LineChart flow = (LineChart) root.findViewById(R.id.accountCashFlowChart);
        assertEquals(View.VISIBLE, flow.getVisibility());
        // There are three monthly points, starting from the first month with a Bank transaction.
        assertEquals(3, xVals(flow).size());
        Calendar first = monthStart(2);
        assertEquals(String.format(Locale.US, "%02d/%d", first.get(Calendar.MONTH) + 1, first.get(Calendar.YEAR)), xVals(flow).get(0));
        assertEquals(Arrays.asList(1200f, 1150f, 1120f), yVals(flow, 0));
    }

    @Test
    public void sevenDigitAmountsKeepTheirCentsInReportsAndAccountDetail() {
        Context c = TestApp.installed("TRY");
        int cash = addAccount(c, "Cash", "0", "TRY");
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        saveTransaction(c, Transaction.EXPENSE, Calendar.getInstance(), "12345.67", food, cash);

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.reportsFragment, null);
        ListView list = (ListView) main.findViewById(R.id.l_cats);
        // Row 0 is the total and row 1 is Food; both show the same single expense.
        assertEquals(money("12345.67"), rowText(list, 0, R.id.list_Balance));
        assertEquals(money("12345.67"), rowText(list, 1, R.id.list_Balance));
        clickRow(list, food);
        list = (ListView) shownFragment(main).getView().findViewById(R.id.l_cats);
        assertEquals(money("12345.67"), rowText(list, 0, R.id.list_Balance));

        main.showFragment(ScreenNames.accountsFragment, null);
        clickRow((ListView) main.findViewById(R.id.transactionList), cash);
        // The account detail's most-used categories show the full amount, and because the cash
        // flow starts from 0 its only point is -12345.67.
        assertEquals(money("12345.67"), rowText((ListView) main.findViewById(R.id.mostUsedCategories), 0, R.id.list_Balance));
        assertEquals(Arrays.asList(-12345.67f), yVals((LineChart) main.findViewById(R.id.accountCashFlowChart), 0));
    }

    /**
     * Clicks the same button the given number of times, which is used to run into the ends of the
     * period range.
     */
    private static void click(View root, int id, int times) {
        for (int i = 0; i < times; i++) root.findViewById(id).performClick();
    }

    @Test
    public void periodsStepByMonthOrYearAndStopAtTheEndsOfTheRange() {
        Context c = TestApp.installed("TRY");
        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.reportsFragment, null);
        View root = main.findViewById(R.id.content_frame);
        // With no transactions, the average text shows the no_data string.
        assertEquals(c.getString(R.string.no_data), text(root, R.id.t_ort));

        // Fifty year steps back stop at 2010.
        click(root, R.id.b_double_left, 50);
        assertTrue(text(root, R.id.t_desc).startsWith("2010 - "));
        // Thirteen month steps back go past January and then stay there, so January 2010 is the
        // first month in the range.
        click(root, R.id.b_left, 13);
        assertEquals("2010 - " + DateUtils.getMonthName(1, c), text(root, R.id.t_desc));
        // A year forward followed by a month back lands on December 2010, crossing the year
        // boundary.
        click(root, R.id.b_double_right, 1);
        click(root, R.id.b_left, 1);
        assertEquals("2010 - " + DateUtils.getMonthName(12, c), text(root, R.id.t_desc));
        // Forward steps stop at 2050, and December 2050 is the last month in the range.
        click(root, R.id.b_double_right, 50);
        click(root, R.id.b_right, 1);
        assertEquals("2050 - " + DateUtils.getMonthName(12, c), text(root, R.id.t_desc));

        // Yearly mode starts at the current year, not at the year shown before the switch.
        root.findViewById(R.id.b_yearly).performClick();
        assertEquals(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)), text(root, R.id.t_desc));
        click(root, R.id.b_right, 50);
        assertEquals("2050", text(root, R.id.t_desc));
        // Fifty yearly steps back also stop at 2010.
        click(root, R.id.b_left, 50);
        assertEquals("2010", text(root, R.id.t_desc));
    }

    @Test
    public void averagesDivideByElapsedOrWholeDaysAndMonths() {
        Context c = TestApp.installed("TRY");
        int cash = addAccount(c, "Cash", "0", "TRY");
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        Calendar leapFebruary = Calendar.getInstance();
        // February 2016 has 29 days, so 290 divides evenly to 10.00.
        leapFebruary.set(2016, Calendar.FEBRUARY, 10);
        saveTransaction(c, Transaction.EXPENSE, leapFebruary, "290", food, cash);
        Calendar today = Calendar.getInstance();
        saveTransaction(c, Transaction.EXPENSE, today, "120", food, cash);
        Calendar yearAgo = monthStart(12);
        // The month a year back holds 620, averaged over all its days because that month has
        // ended.
        saveTransaction(c, Transaction.EXPENSE, yearAgo, "620", food, cash);
        Calendar y2015 = Calendar.getInstance();
        y2015.set(2015, Calendar.MARCH, 10);
        // 1200011.88 in March 2015 checks that a seven-digit yearly total keeps its cents when
        // divided by 12.
        saveTransaction(c, Transaction.EXPENSE, y2015, "1200011.88", food, cash);

        MainActivity main = TestApp.startMain();
        main.showFragment(ScreenNames.reportsFragment, null);
        View root = main.findViewById(R.id.content_frame);
        // This month's number a year ago is a past month too: all its days.
        click(root, R.id.b_double_left, 1);
        // For a 30-day month, 620 / 30 = 20.666 rounds up to 20.67.
        BigDecimal yearAgoDaily = new BigDecimal(620).divide(new BigDecimal(yearAgo.getActualMaximum(Calendar.DAY_OF_MONTH)), 2, BigDecimal.ROUND_CEILING);
        assertEquals(money(yearAgoDaily.toString()), text(root, R.id.t_ort));
        // A past month divides by all its days (29 in February 2016).
        click(root, R.id.b_double_left, today.get(Calendar.YEAR) - 2017);
        int month = today.get(Calendar.MONTH) + 1;
        click(root, month > 2 ? R.id.b_left : R.id.b_right, Math.abs(month - 2));
        assertEquals("2016 - " + DateUtils.getMonthName(2, c), text(root, R.id.t_desc));
        assertEquals(money("10.00"), text(root, R.id.t_ort));

        // This year divides by the months begun so far, a past year by 12 (rounded up).
        root.findViewById(R.id.b_yearly).performClick();
        // The current year's 120 is divided by the number of months begun, which is the current
        // month number; in May, 120 / 5 = 24.00.
        BigDecimal thisYear = new BigDecimal(120).divide(new BigDecimal(month), 2, BigDecimal.ROUND_CEILING);
        assertEquals(money(thisYear.toString()), text(root, R.id.t_ort));
        click(root, R.id.b_left, today.get(Calendar.YEAR) - 2016);
        // 2016 holds only February's 290, and 290 / 12 = 24.1666 rounds up to 24.17.
        assertEquals(money("24.17"), text(root, R.id.t_ort));
        // A large total keeps its cents: 1200011.88 / 12.
        click(root, R.id.b_left, 1);
        assertEquals(money("100000.99"), text(root, R.id.t_ort));
    }

    @Test
    public void incomeBarsAndPointsSitAtTheLabelsOfTheirOwnNames() {
        Context c = TestApp.installed("TRY");
        ArrayList<ReportEntry> expenses = new ArrayList<>(), incomes = new ArrayList<>();
        // The first two entries go to expenses and the last two to incomes, so both lists share
        // "02/2024" and each has one label of its own.
        for (String m : new String[]{"01/2024", "02/2024", "02/2024", "03/2024"}) {
            ReportEntry e = new ReportEntry();
            e.setName(m);
            e.setAmount(BigDecimal.TEN);
            (expenses.size() < 2 ? expenses : incomes).add(e);
        }
        HorizontalBarChart bar = new HorizontalBarChart(c);
        // Each chart merges both name lists into the shared labels 01/2024, 02/2024 and 03/2024.
        new ExpenseIncomeBarChart(bar, new TextView(c)).showData(expenses, incomes);
        LineChart line = new LineChart(c);
        new ExpenseIncomeLineChart(line, new TextView(c)).showData(expenses, incomes);
        for (Chart chart : new Chart[]{bar, line}) {
            assertEquals(Arrays.asList("01/2024", "02/2024", "03/2024"), xVals(chart));
            List<Integer> x = new ArrayList<>();
            // Data set 1 holds the incomes; their x indices must be 1 and 2, the positions of
            // their own names among the merged labels, rather than 0 and 1 as list order would
            // give.
            for (Object e : chart.getData().getDataSetByIndex(1).getYVals()) x.add(((Entry) e).getXIndex());
            assertEquals(Arrays.asList(1, 2), x);
        }
    }
}
