/*
 * Shows the report for one category, or for all categories, as a bar or line chart of income and
 * expense entries, plus an average and a list. onCreateView loads the category, finds the views,
 * sets monthly and EXPENSE as defaults, and hands this fragment to the click listeners of the
 * period and type buttons. refreshData picks its branch from the category type. A single-type
 * category yields one series from one task, while a COMMON category, including the all-categories
 * case, loads both income and expense and shows the one matching type. setChartMode switches
 * between the two charts.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.reports.ReportEntry;
import com.welnenor.hesaptut.reports.adapter.ReportAdapter;
import com.welnenor.hesaptut.reports.builders.TransactionReportTask;
import com.welnenor.hesaptut.reports.charts.ExpenseIncomeBarChart;
import com.welnenor.hesaptut.reports.charts.ExpenseIncomeLineChart;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CategoryReportsFragment extends Fragment {

    View rootView;

    /**
     * Income entries go in primaryEntries and expense entries in secondaryEntries; in the
     * single-type branch, the list for the other type is set to null.
     */
    ArrayList primaryEntries;
    ArrayList secondaryEntries;

    TextView descriptionText;
    TextView averageText;
    TextView averageLabel;

    ListView listView;

    Category category;
    /**
     * Category id taken from the fragment arguments and passed unchanged to every report task.
     */
    int categoryId = 0;

    String currencySymbol;

    /**
     * Values for period, compared with == by the monthly and yearly listeners and passed to each
     * TransactionReportTask.
     */
    public static int periodMonthly = 1;
    public static int periodYearly = 2;
    /**
     * Set to periodMonthly in onCreateView; the period listeners change it and then call
     * refreshData.
     */
    int period;

    /**
     * Transaction type picked by the income/expense buttons. Those buttons are hidden unless the
     * category type is COMMON.
     */
    int type;

    HorizontalBarChart barChart;
    TextView noDataText = null;
    ExpenseIncomeBarChart barChartPresenter;

    LineChart lineChart;
    ExpenseIncomeLineChart linePresenter;

    /**
     * Starts at chartBar, which holds its value before any instance exists. refreshData fills the
     * chart this names and hides the other one.
     */
    int chartMode = chartBar;

    public static int chartBar = 1;
    public static int chartLine = 2;

    /**
     * Reloads chart, average and list for the current period, type and chart mode. Each task's
     * getPayload() is read right after execute(), so the code relies on the result being there by
     * then.
     */
    public void refreshData() {

        // Single-type category: one task for the category's own type gives the only series.
        if (category.getType() != Category.COMMON) {

            TransactionReportTask task = new TransactionReportTask();
            task.setContext(getContext());
            task.setPeriod(period);
            task.setTransactionType(category.getType());
            task.setCategoryId(categoryId);
            task.execute();

            // Nulling the other list lets the chart presenter and the average step below see which
            // series exists.
            if (category.getType() == Category.INCOME) {
                primaryEntries = (ArrayList) task.getPayload();
                secondaryEntries = null;
            } else {
                secondaryEntries = (ArrayList) task.getPayload();
                primaryEntries = null;
            }

            // Hides the chart not in use; both presenters get the expense list first and the
            // income list second.
            if (chartMode == chartBar) {
                barChartPresenter.showData(secondaryEntries, primaryEntries);
                lineChart.setVisibility(View.GONE);
            } else {
                linePresenter.showData(secondaryEntries, primaryEntries);
                barChart.setVisibility(View.GONE);
            }

            // The average is the total divided by the entry count at scale 2, half-even, e.g. 100
            // over 3 entries gives 33.33. An empty list keeps both at zero instead of dividing by
            // zero.
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal average = BigDecimal.ZERO;

            if (primaryEntries != null) {
                for (ReportEntry entry : (ArrayList<ReportEntry>) primaryEntries) {
                    total = total.add(entry.getAmount());
                }
                if (primaryEntries.size() != 0) {
                    average = total.divide(new BigDecimal(primaryEntries.size()), 2, BigDecimal.ROUND_HALF_EVEN);
                }
            } else if (secondaryEntries != null) {
                for (ReportEntry entry : (ArrayList<ReportEntry>) secondaryEntries) {
                    total = total.add(entry.getAmount());
                }
                if (secondaryEntries.size() != 0) {
                    average = total.divide(new BigDecimal(secondaryEntries.size()), 2, BigDecimal.ROUND_HALF_EVEN);
                }
            }

            averageText.setText(CurrencyUtils.formatCurrency(average, currencySymbol));

            // Built with the fragment's type field rather than the category's type, plus the
            // summed total, then executed.
            TransactionReportTask totalTask = new TransactionReportTask();
            totalTask.setContext(getContext());
            totalTask.setPeriod(period);
            totalTask.setTransactionType(type);
            totalTask.setCategoryId(categoryId);
            totalTask.setTotal(total);
            totalTask.execute();

            // the list is filled from the first task's result
            ArrayList entries = (ArrayList) task.getPayload();
            ReportAdapter adapter = new ReportAdapter(getActivity(), entries);
            listView.setAdapter(adapter);

        }else{

            // COMMON category: income and expense are both loaded on every refresh, whichever type
            // is selected, and type picks the series that is charted and averaged.
            TransactionReportTask incomeTask = new TransactionReportTask();
            incomeTask.setContext(getContext());
            incomeTask.setPeriod(period);
            incomeTask.setTransactionType(Transaction.INCOME);
            incomeTask.setCategoryId(categoryId);
            incomeTask.execute();

            primaryEntries = (ArrayList) incomeTask.getPayload();

            TransactionReportTask expenseTask = new TransactionReportTask();
            expenseTask.setContext(getContext());
            expenseTask.setPeriod(period);
            expenseTask.setTransactionType(Transaction.EXPENSE);
            expenseTask.setCategoryId(categoryId);
            expenseTask.execute();

            secondaryEntries = (ArrayList) expenseTask.getPayload();

            if(chartMode == chartBar) {

                if (type == Transaction.INCOME) {
                    barChartPresenter.showData(null, primaryEntries);
                } else {
                    barChartPresenter.showData(secondaryEntries, null);
                }
                lineChart.setVisibility(View.GONE);

            }else{

                if (type == Transaction.INCOME) {
                    linePresenter.showData(null, primaryEntries);
                } else {
                    linePresenter.showData(secondaryEntries, null);
                }
                barChart.setVisibility(View.GONE);

            }

            BigDecimal total = BigDecimal.ZERO;
            BigDecimal average = BigDecimal.ZERO;

            // Total and average come from the series matching type, e.g. expense amounts 40 and 60
            // give a total of 100 and an average of 50.00.
            if (type == Transaction.INCOME) {
                for (ReportEntry entry : (ArrayList<ReportEntry>) primaryEntries) {
                    total = total.add(entry.getAmount());
                }
                if (primaryEntries.size() != 0) {
                    average = total.divide(new BigDecimal(primaryEntries.size()), 2, BigDecimal.ROUND_HALF_EVEN);
                }
            } else {
                for (ReportEntry entry : (ArrayList<ReportEntry>) secondaryEntries) {
                    total = total.add(entry.getAmount());
                }
                if (secondaryEntries.size() != 0) {
                    average = total.divide(new BigDecimal(secondaryEntries.size()), 2, BigDecimal.ROUND_HALF_EVEN);
                }
            }

            averageText.setText(CurrencyUtils.formatCurrency(average, currencySymbol));

            // The list is filled from a third task given the selected type and the total summed
            // above.
            TransactionReportTask reportTask = new TransactionReportTask();
            reportTask.setContext(getContext());
            reportTask.setPeriod(period);
            reportTask.setTransactionType(type);
            reportTask.setCategoryId(categoryId);
            reportTask.setTotal(total);
            reportTask.execute();

            ArrayList entries = (ArrayList) reportTask.getPayload();
            ReportAdapter adapter = new ReportAdapter(getActivity(), entries);
            listView.setAdapter(adapter);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_report, container, false);

        currencySymbol = CurrencyUtils.getMainCurrency(getContext());

        // The fragment must be created with arguments; Bundle.getInt returns 0 when
        // selectedCategoryId is absent.
        Bundle sentData = getArguments();
        categoryId = sentData.getInt("selectedCategoryId");

        // For all categories, a Category is built in memory with type COMMON. refreshData uses that
        // type to choose the two-series branch.
        if(categoryId != Category.ALL_CATEGORIES) {
            LoadCategoryTask task = new LoadCategoryTask();
            task.setCategoryId(categoryId);
            task.setContext(getContext());
            task.load();
            category = (Category) task.getPayload();
        }else{
            category = new Category();
            category.setName(getString(R.string.allcats));
            category.setType(Category.COMMON);
        }

        ((MainActivity) getContext()).getSupportActionBar().setTitle(category.getName());

        // Every new view starts as a monthly expense report.
        period = periodMonthly;
        type = Transaction.EXPENSE;

        averageText = (TextView) rootView.findViewById(R.id.t_ort);
        listView = (ListView) rootView.findViewById(R.id.l_cats);
        descriptionText = (TextView) rootView.findViewById(R.id.t_desc);

        averageLabel = (TextView) rootView.findViewById(R.id.t_gort);

        TextView monthlyButton = (TextView) rootView.findViewById(R.id.b_monthly);
        TextView yearlyButton = (TextView) rootView.findViewById(R.id.b_yearly);
        TextView incomeButton = (TextView) rootView.findViewById(R.id.b_income);
        TextView expenceButton = (TextView) rootView.findViewById(R.id.b_expence);

        // Single-type categories hide the type buttons; INVISIBLE keeps their space in the layout.
        if(category.getType()!=Category.COMMON) {
            expenceButton.setVisibility(View.INVISIBLE);
            incomeButton.setVisibility(View.INVISIBLE);
        }

        // Both chart presenters share this no-data view.
        noDataText = (TextView) rootView.findViewById(R.id.hbarcart_nodata);

        barChart = (HorizontalBarChart) rootView.findViewById(R.id.hBarChartArea);
        barChartPresenter = new ExpenseIncomeBarChart(barChart, noDataText);

        lineChart = (LineChart) rootView.findViewById(R.id.lineChartArea);
        linePresenter = new ExpenseIncomeLineChart(lineChart, noDataText);

        // Each listener gets its own button first and the counterpart second, so it can highlight
        // one and grey the other.
        monthlyButton.setOnClickListener(new CategoryMonthlyClickListener(this, monthlyButton, yearlyButton));
        yearlyButton.setOnClickListener(new CategoryYearlyClickListener(this, yearlyButton, monthlyButton));
        incomeButton.setOnClickListener(new CategoryIncomeClickListener(this, incomeButton, expenceButton));
        expenceButton.setOnClickListener(new CategoryExpenseClickListener(this, expenceButton, incomeButton));

        // Runs last, after the category, defaults, views and presenters are set, since refreshData
        // uses all of them.
        refreshData();

        return rootView;
    }

    /**
     * mode is chartBar or chartLine; the report reloads only when it differs from the current
     * mode, so selecting the same mode again does nothing.
     */
    public void setChartMode(int mode){
        if(mode != chartMode){

            chartMode = mode;

            refreshData();
        }
    }
}
