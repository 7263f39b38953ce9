/*
 * Builds the dashboard screen. onCreateView inflates the layout, stores its views in fields and
 * calls loadDashboardData, which fills them. loadDashboardData sums income and expense for today,
 * for this month so far and for last month, then shows each month-on-month difference with a
 * percentage, a color and a trend arrow. It also loads up to five recent transactions and up to
 * five upcoming loan payments into two lists. The package-private view fields are shared with the
 * listener classes in this package: one sizes the today labels after layout, and the others open
 * detail or list screens when tapped.
 */
package com.welnenor.hesaptut.dashboard.fragments;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.adapters.TransactionInnerListAdapter;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class DashboardFragment extends Fragment {

    /**
     * Package-private so TextSizeSyncListener can read and resize the today labels; all of these
     * are assigned in onCreateView before loadDashboardData writes to them.
     */
    TextView todayIncome;
    TextView todayExpense;
    TextView thisMonthIncome;
    TextView lastMonthIncome;
    ImageView thisMonthIncomeTrendImage;
    TextView thisMonthExpense;
    TextView lastMonthExpense;
    ImageView thisMonthExpenseTrendImage;

    ListView lastTransactionsList;
    ListView upcomingChargesList;

    TextView showAllUpcomingTransactions;

    /**
     * Main currency symbol, read once in onCreateView and passed to every formatCurrency call on
     * this screen.
     */
    private String currencySymbol ;

    /**
     * Inflated layout, kept so loadDashboardData can look up the two empty-list placeholder
     * labels.
     */
    View rootView;


    /**
     * Reads every value fresh on each call and overwrites the labels and list adapters; it needs
     * the view fields and currencySymbol already set, as onCreateView does before calling it.
     */
    public void loadDashboardData() {
        Calendar cal =  Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the +1 turns March (2) into 3 before SimpleDate
        // formats the range bounds below.
        SimpleDate simpleDate = new SimpleDate(cal.get(Calendar.DAY_OF_MONTH),(cal.get(Calendar.MONTH) + 1),cal.get(Calendar.YEAR));

        String today = simpleDate.formatYearMonthDay();
        String firstDayOfThisMonth = simpleDate.formatYearMonthFirst();
        String firstDayOfLastMonth = simpleDate.formatPreviousMonthStart();
        // Offset by the negated day of the month, for example -15 on the 15th; this string closes
        // last month's range, which opens at firstDayOfLastMonth.
        String lastDayOfLastMonth = DateUtils.getDateAfter(-cal.get(Calendar.DAY_OF_MONTH), 0, 0);

        // All six totals share the same arguments apart from the date range, so today, this month
        // and last month are compared under equal filters.
        BigDecimal todayTotalExpense = FinanceQueries.getOutgoingTotal(getActivity(), 0, today, today, 0, 0, null, null, true);
        BigDecimal todayTotalIncome = FinanceQueries.getIncomingTotal(getActivity(), 0, today, today, 0, 0,null, null, true);

        BigDecimal thisMonthTotalIncome = FinanceQueries.getIncomingTotal(getActivity(), 0, firstDayOfThisMonth , today, 0, 0,null, null, true);
        BigDecimal lastMonthTotalIncome = FinanceQueries.getIncomingTotal(getActivity(), 0, firstDayOfLastMonth, lastDayOfLastMonth, 0, 0,null, null, true);

        BigDecimal thisMonthTotalExpense = FinanceQueries.getOutgoingTotal(getActivity(), 0, firstDayOfThisMonth, today, 0, 0, null, null, true);
        BigDecimal lastMonthTotalExpense = FinanceQueries.getOutgoingTotal(getActivity(), 0, firstDayOfLastMonth, lastDayOfLastMonth, 0, 0, null, null, true);

        thisMonthIncome.setText(CurrencyUtils.formatCurrency(thisMonthTotalIncome,currencySymbol));
        BigDecimal incomeDiff = thisMonthTotalIncome.subtract(lastMonthTotalIncome);
        // Stays -100 whenever this month's total is zero, so 0 against 150 and 0 against 0 both
        // show -100; if last month is zero but this month is not, the diff is divided by itself,
        // so 80 against 0 gives 1.00, shown as 100.
        int incomePercent = -100;
        if (thisMonthTotalIncome.compareTo(BigDecimal.ZERO) != 0)
        {
            // The change is taken relative to last month's total (this month's when last month's is
            // zero), rounded up at two decimals. For example, 200 this month against 150 last gives
            // 50 / 150 = 0.34, shown as 34.
            incomePercent = incomeDiff.divide(lastMonthTotalIncome.signum() != 0 ? lastMonthTotalIncome : thisMonthTotalIncome, 2, BigDecimal.ROUND_CEILING).multiply(new BigDecimal(100)).intValueExact();
        }
        lastMonthIncome.setText(CurrencyUtils.formatCurrency(incomeDiff, currencySymbol) + " (%" + incomePercent + ")");

        // A rise in income shows green with an up arrow, a fall shows red with a down arrow, and
        // no change shows blue with a flat arrow.
        if(incomeDiff.compareTo(BigDecimal.ZERO) > 0)
        {
            lastMonthIncome.setTextColor(getResources().getColor(R.color.green));

            Drawable trendingUpImage = getResources().getDrawable(R.drawable.ic_trending_up_black_36dp);
            // Multiplying by black clears the icon's color channels, and adding lightGray then
            // tints every drawn pixel that gray while keeping the icon's alpha.
            trendingUpImage.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.lightGray)));
            thisMonthIncomeTrendImage.setImageDrawable(trendingUpImage);
        }
        else if(incomeDiff.compareTo(BigDecimal.ZERO) < 0)
        {
            lastMonthIncome.setTextColor(getResources().getColor(R.color.red));

            Drawable trendingDownImage = getResources().getDrawable(R.drawable.ic_trending_down_black_36dp);
            trendingDownImage.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.lightGray)));
            thisMonthIncomeTrendImage.setImageDrawable(trendingDownImage);
        }
        else
        {
            lastMonthIncome.setTextColor(getResources().getColor(R.color.blue));

            Drawable trendingFlatImage = getResources().getDrawable(R.drawable.ic_trending_flat_black_36dp);
            trendingFlatImage.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.lightGray)));
            thisMonthIncomeTrendImage.setImageDrawable(trendingFlatImage);
        }

        // Fitting runs after setText so it measures the final string; the month total gets a wider
        // limit (170) than the difference line (120).
        Utils.fitTextSize(thisMonthIncome,(int)Utils.dpToPx(170, getActivity()), 50);

        Utils.fitTextSize(lastMonthIncome,(int)Utils.dpToPx(120, getActivity()), 25);


        thisMonthExpense.setText(CurrencyUtils.formatCurrency(thisMonthTotalExpense, currencySymbol));
        BigDecimal expenseDiff = thisMonthTotalExpense.subtract(lastMonthTotalExpense);
        lastMonthExpense.setText(CurrencyUtils.formatCurrency(expenseDiff,currencySymbol));

        // Same rule as for income; for example, 90 this month against 120 last gives -30 / 120 =
        // -0.25, shown as -25.
        int expensePercent = -100;
        if (thisMonthTotalExpense.compareTo(BigDecimal.ZERO) != 0)
        {
            expensePercent = expenseDiff.divide(lastMonthTotalExpense.signum() != 0 ? lastMonthTotalExpense : thisMonthTotalExpense, 2, BigDecimal.ROUND_CEILING).multiply(new BigDecimal(100)).intValueExact();
        }
        lastMonthExpense.setText(CurrencyUtils.formatCurrency(expenseDiff, currencySymbol) + " (%" + expensePercent + ")");

        Utils.fitTextSize(thisMonthExpense,(int)Utils.dpToPx(170, getActivity()), 50);
        Utils.fitTextSize(lastMonthExpense,(int)Utils.dpToPx(120, getActivity()), 25);

        // Colors are the reverse of the income block: more spending than last month is red and
        // less is green, while the arrow still follows the sign of the difference.
        if(expenseDiff.compareTo(BigDecimal.ZERO) > 0)
        {
            lastMonthExpense.setTextColor(getResources().getColor(R.color.red));

            Drawable trendingUpImage = getResources().getDrawable(R.drawable.ic_trending_up_black_36dp);
            trendingUpImage.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.lightGray)));
            thisMonthExpenseTrendImage.setImageDrawable(trendingUpImage);
        }
        else if(expenseDiff.compareTo(BigDecimal.ZERO) < 0)
        {
            lastMonthExpense.setTextColor(getResources().getColor(R.color.green));

            Drawable trendingDownImage = getResources().getDrawable(R.drawable.ic_trending_down_black_36dp);
            trendingDownImage.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.lightGray)));
            thisMonthExpenseTrendImage.setImageDrawable(trendingDownImage);
        }
        else
        {
            lastMonthExpense.setTextColor(getResources().getColor(R.color.blue));

            Drawable trendingFlatImage = getResources().getDrawable(R.drawable.ic_trending_flat_black_36dp);
            trendingFlatImage.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.lightGray)));
            thisMonthExpenseTrendImage.setImageDrawable(trendingFlatImage);
        }

        // Today's totals use today as both start and end date; their sizes are matched later by
        // the layout listener.
        todayIncome.setText(CurrencyUtils.formatCurrency(todayTotalIncome, currencySymbol));
        todayExpense.setText(CurrencyUtils.formatCurrency(todayTotalExpense, currencySymbol));

        //Setting same text size to income and expense labels.
        ViewTreeObserver vto = todayIncome.getViewTreeObserver();
        // The listener needs the parents' laid-out widths, which are set only once layout has run,
        // so the sizing cannot be done here directly.
        vto.addOnGlobalLayoutListener(new TextSizeSyncListener(this));

        // loadTransactions runs before getPayload is read, and the raw list goes straight to the
        // adapter; only the limit is set, so no type or date filter applies here.
        TransactionListLoader lastTransactionsLoader = new TransactionListLoader();
        lastTransactionsLoader.setContext(this.getActivity());
        lastTransactionsLoader.setLimit(5);
        lastTransactionsLoader.loadTransactions();
        ArrayList lastTransactions = (ArrayList)lastTransactionsLoader.getPayload();

        TextView noDataLast = (TextView)rootView.findViewById(R.id.null_list_last_tran);

        // With an empty list only the placeholder label is shown, and no adapter is set on the
        // list.
        if(lastTransactions.size() > 0)
        {
            TransactionInnerListAdapter lastTransactionsAdapter = new TransactionInnerListAdapter(this.getActivity(), lastTransactions, false, -99);
            lastTransactionsList.setAdapter(lastTransactionsAdapter);

            noDataLast.setVisibility(View.GONE);
        }
        else
        {
            noDataLast.setVisibility(View.VISIBLE);
        }

        TransactionListLoader upcomingTransactionsLoader = new TransactionListLoader();
        upcomingTransactionsLoader.setContext(this.getActivity());
        // Upcoming charges are loan payments from today up to getDateAfter(0, 0, 1), sorted
        // ascending, at most five.
        upcomingTransactionsLoader.setTypeFilter(Transaction.LOAN_PAYMENT);
        upcomingTransactionsLoader.setLimit(5);
        upcomingTransactionsLoader.setStartDate(DateUtils.getCurrentDate());
        upcomingTransactionsLoader.setEndDate(DateUtils.getDateAfter(0, 0, 1));
        upcomingTransactionsLoader.setSortOrder(TransactionListLoader.SORT_ASC);
        upcomingTransactionsLoader.loadTransactions();
        ArrayList upcomingTransactions = (ArrayList)upcomingTransactionsLoader.getPayload();

        TextView noDataUpcoming = (TextView)rootView.findViewById(R.id.null_list_last_upcoming);

        // The show-all link appears only when at least one upcoming loan payment is found.
        if(upcomingTransactions.size() > 0)
        {
            TransactionInnerListAdapter upcomingTransactionsAdapter = new TransactionInnerListAdapter(this.getActivity(), upcomingTransactions, false, -99);
            upcomingChargesList.setAdapter(upcomingTransactionsAdapter);

            noDataUpcoming.setVisibility(View.GONE);
            showAllUpcomingTransactions.setVisibility(View.VISIBLE);
        }
        else
        {
            showAllUpcomingTransactions.setVisibility(View.GONE);
            noDataUpcoming.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the currency symbol and every view field are set before loadDashboardData
     * writes to them, and click listeners are attached after the lists have their adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // Requests a banner ad into the layout's AdView with a default AdRequest.
        mAdView.loadAd(new AdRequest.Builder().build());

        // Read before loadDashboardData formats amounts; the cast that follows requires the host
        // activity to be a MainActivity.
        currencySymbol =  CurrencyUtils.getMainCurrency(getActivity());

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawerMenu_dashboard);

        todayIncome = (TextView) rootView.findViewById(R.id.todayIncome);
        todayExpense = (TextView) rootView.findViewById(R.id.todayExpense);

        thisMonthIncome = (TextView) rootView.findViewById(R.id.thisMonthIncome);
        lastMonthIncome = (TextView) rootView.findViewById(R.id.lastMonthIncome);
        thisMonthIncomeTrendImage = (ImageView)rootView.findViewById(R.id.thisMonthIncomeTrendImage);


        thisMonthExpense = (TextView) rootView.findViewById(R.id.thisMonthExpense);
        lastMonthExpense = (TextView) rootView.findViewById(R.id.lastMonthExpense);
        thisMonthExpenseTrendImage = (ImageView)rootView.findViewById(R.id.thisMonthExpenseTrendImage);

        lastTransactionsList = (ListView) rootView.findViewById(R.id.lastTransactionsList);
        upcomingChargesList = (ListView) rootView.findViewById(R.id.upcomingChargesList);

        showAllUpcomingTransactions = (TextView) rootView.findViewById(R.id.show_all_upcoming_transactions);

        loadDashboardData();

        // Each listener keeps this fragment so it can reach the activity's fragment manager when
        // tapped.
        showAllUpcomingTransactions.setOnClickListener(new ShowAllTransactionsClickListener(this));
        lastTransactionsList.setOnItemClickListener(new LastTransactionClickListener(this));
        upcomingChargesList.setOnItemClickListener(new UpcomingTransactionClickListener(this));

        return rootView;
    }
}
