/*
 * Shows the category breakdown of income or expense for one month or one year as a pie or radar
 * chart, a list and a daily or monthly average. options holds one map per selectable month or year
 * from 2010 to 2050, built by populateMonths or populateYears, and selectedIndex points at the one
 * shown; both populate methods end by calling refreshData. refreshData reads the selected map's
 * month and year, runs one report task for the chart and one for the list, and divides a category
 * total by the days or months covered. onCreateView finds the views, builds the options for the
 * starting period and hands this fragment to the button listeners.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.reports.adapter.ReportAdapter;
import com.welnenor.hesaptut.reports.builders.CategoryPieReportTask;
import com.welnenor.hesaptut.reports.charts.CategoryPieChart;
import com.welnenor.hesaptut.reports.charts.CategoryRadarChart;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ReportsFragment extends Fragment {

    View rootView;
    Context context;

    TextView descriptionText;
    TextView averageText;
    TextView averageLabel;
    ListView listView;

    /**
     * Captured once per view creation, so the current month, year and day used for averages stay
     * as they were when the view was built.
     */
    SimpleDate currentDate;
    Calendar calendar;

    CategoryPieChart piePresenter;
    CategoryRadarChart radarPresenter;

    ArrayList entries;
    /**
     * One HashMap per selectable period with the string keys desc, year and, in monthly mode,
     * month.
     */
    ArrayList options;

    PieChart pieChart;
    RadarChart radarChart;

    /**
     * Initial period and type; onCreateView reads both to pick the starting list and the button
     * colours.
     */
    int periodMode = periodMonthly;
    int type = Transaction.INCOME;
    /**
     * Index into options of the period being shown.
     */
    int selectedIndex = 0;

    public static int periodMonthly = 1;
    public static int periodYearly = 2;

    public static int chartPie = 1;
    public static int chartRadar = 2;

    int chartMode = chartPie;

    public void refreshData(){

        // selectedIndex must lie inside options, which populateMonths or populateYears fills
        // before calling here.
        HashMap item = (HashMap) options.get(selectedIndex);

        descriptionText.setText((String) item.get("desc"));

        // This chart task and the list task below share month, year, type and period and differ in
        // the show-total and show-other flags. In yearly mode the map has no month key, so null is
        // passed as the month.
        CategoryPieReportTask chartTask = new CategoryPieReportTask();
        chartTask.setContext(context);
        chartTask.setShowTotal(false);
        chartTask.setMonth((String)item.get("month"));
        chartTask.setYear((String) item.get("year"));
        chartTask.setType(type);
        chartTask.setPeriod(periodMode);
        chartTask.setShowOther(true);
        chartTask.execute();

        entries = (ArrayList) chartTask.getPayload();

        if(chartPie == chartMode){
            piePresenter.showData(entries);
            radarChart.setVisibility(View.GONE);
        }else{
            radarPresenter.showData(entries);
            pieChart.setVisibility(View.GONE);
        }

        // Total for the same type, period, month and year, used only to derive the average.
        BigDecimal total = FinanceQueries.getCategoryTotal(context, type, periodMode, (String) item.get("month"), (String) item.get("year"));

        CategoryPieReportTask pieReportTask = new CategoryPieReportTask();
        pieReportTask.setContext(context);
        pieReportTask.setShowTotal(true);
        pieReportTask.setMonth((String)item.get("month"));
        pieReportTask.setYear((String) item.get("year"));
        pieReportTask.setType(type);
        pieReportTask.setPeriod(periodMode);
        pieReportTask.execute();

        ArrayList items = (ArrayList) pieReportTask.getPayload();
        ReportAdapter adapter = new ReportAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not equal
        // ZERO. A zero total shows the no-data text instead of an average.
        if(total.compareTo(BigDecimal.ZERO) != 0) {
            if(periodMode == periodMonthly){
                // For the month in progress the total is spread over the days elapsed so far, e.g.
                // on the 10th a total of 95 gives 95 / 10 = 9.50.
                if(currentDate.getMonthText().equals(item.get("month")) && currentDate.getYearText().equals(item.get("year"))){
                    // ROUND_CEILING rounds up at scale 2, so 100 / 3 gives 33.34.
                    total = total.divide(new BigDecimal(calendar.get(Calendar.DAY_OF_MONTH)),2, BigDecimal.ROUND_CEILING);
                    averageText.setText(CurrencyUtils.formatCurrency(total, CurrencyUtils.getMainCurrency(context)));
                }else{
                    // Other months use their full length, with the month passed to getDaysInMonth
                    // reduced by one, e.g. "03" becomes 2. A 31-day month with a total of 310
                    // gives 10.00.
                    int monthNum = Integer.parseInt((String)item.get("month"));
                    int yearNum = Integer.parseInt((String) item.get("year"));
                    int dayCount = DateUtils.getDaysInMonth(yearNum, monthNum - 1);
                    total = total.divide(new BigDecimal(dayCount),2, BigDecimal.ROUND_CEILING);
                    averageText.setText(CurrencyUtils.formatCurrency(total, CurrencyUtils.getMainCurrency(context)));
                }

            }else if(periodMode == periodYearly) {
                if (currentDate.getYearText().equals(item.get("year"))) {
                    // Calendar.MONTH counts from 0, so adding 1 gives the months elapsed in the
                    // current year; in June this is 5 + 1 = 6.
                    total = total.divide(new BigDecimal(calendar.get(Calendar.MONTH) + 1), 2, BigDecimal.ROUND_CEILING);
                    averageText.setText(CurrencyUtils.formatCurrency(total, CurrencyUtils.getMainCurrency(context)));
                } else {
                    // Other years divide by 12, e.g. 1200 gives 100.00.
                    total = total.divide(new BigDecimal(12), 2, BigDecimal.ROUND_CEILING);
                    averageText.setText(CurrencyUtils.formatCurrency(total, CurrencyUtils.getMainCurrency(context)));
                }
            }
        }else{
            averageText.setText(getString(R.string.no_data));
        }

    }

    public void populateMonths(){

        options.clear();

        // Index of the current month in the list built below, where year y and month i sit at (i -
        // 1) + (y - 2010) * 12. For example, month 3 of 2024 gives 2 + 14 * 12 = 170. The current
        // year must lie between 2010 and 2050 for the index to fall inside the list.
        selectedIndex = (currentDate.getMonth() - 1) + ((currentDate.getYear() - 2010) * 12);

        // 41 years of 12 months give 492 entries, from 2010 to 2050 inclusive.
        for(int year = 2010; year <= 2050; year++) {

            for (int i = 1; i <= 12; i++) {

                HashMap option = new HashMap();

                String month = DateUtils.getMonthName(i, context);
                String monthNum = "";
                // Months are zero-padded to two digits, e.g. 3 becomes "03". This is the month
                // text refreshData compares with currentDate.getMonthText() and parses back to an
                // int.
                if(i<10){
                    monthNum = "0" + Integer.toString(i);
                }else{
                    monthNum = Integer.toString(i);
                }

                option.put("desc", year + " - " + month);
                option.put("year", Integer.toString(year));
                option.put("month", monthNum);

                options.add(option);
            }
        }

        refreshData();
    }

    public void populateYears(){

        options.clear();

        // One entry per year from 2010, so e.g. 2024 sits at index 14; these maps carry no month
        // key.
        selectedIndex = (currentDate.getYear() - 2010) ;

        for(int year = 2010; year <= 2050; year++) {

                HashMap option = new HashMap();

                option.put("desc", "" +  year);
                option.put("year", Integer.toString(year));

                options.add(option);
        }

        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report, container, false);

        context = getContext();
        setHasOptionsMenu(true);

        calendar = Calendar.getInstance();

        ((MainActivity) getContext()).getSupportActionBar().setTitle(R.string.drawerMenu_reports);

        currentDate = new SimpleDate();

        averageText = (TextView) rootView.findViewById(R.id.t_ort);
        listView = (ListView) rootView.findViewById(R.id.l_cats);
        listView.setOnItemClickListener(new ReportCategoryClickListener(this));

        TextView monthlyButton = (TextView) rootView.findViewById(R.id.b_monthly);
        TextView yearlyButton = (TextView) rootView.findViewById(R.id.b_yearly);
        TextView incomeButton = (TextView) rootView.findViewById(R.id.b_income);
        TextView expenceButton = (TextView) rootView.findViewById(R.id.b_expence);

        ImageView leftButton = (ImageView) rootView.findViewById(R.id.b_left);
        ImageView rightButton = (ImageView) rootView.findViewById(R.id.b_right);

        ImageView doubleLeftButton = (ImageView) rootView.findViewById(R.id.b_double_left);
        ImageView doubleRightButton = (ImageView) rootView.findViewById(R.id.b_double_right);

        TextView noDataText = (TextView) rootView.findViewById(R.id.piechart_nodata);

        descriptionText = (TextView) rootView.findViewById(R.id.t_desc);

        averageLabel = (TextView) rootView.findViewById(R.id.t_gort);

        pieChart = (PieChart) rootView.findViewById(R.id.pieChart);
        piePresenter = new CategoryPieChart(pieChart, noDataText);

        radarChart = (RadarChart) rootView.findViewById(R.id.radarChart);
        radarPresenter = new CategoryRadarChart(radarChart, noDataText);

        // options must exist before populateMonths or populateYears runs, and both call
        // refreshData, so every view and presenter refreshData uses is found above this point.
        options = new ArrayList();

        // Monthly mode also shows the double arrows, which stay hidden for yearly mode.
        if(periodMode == periodMonthly){

            monthlyButton.setBackgroundColor(getResources().getColor(R.color.soft_blue));
            yearlyButton.setBackgroundColor(getResources().getColor(R.color.dark_grey));
            averageLabel.setText(getString(R.string.avarage_daily));
            populateMonths();
            doubleLeftButton.setVisibility(View.VISIBLE);
            doubleRightButton.setVisibility(View.VISIBLE);
        }else{
            yearlyButton.setBackgroundColor(getResources().getColor(R.color.soft_blue));
            monthlyButton.setBackgroundColor(getResources().getColor(R.color.dark_grey));
            populateYears();
            averageLabel.setText(getString(R.string.avarage_monthly));
            doubleLeftButton.setVisibility(View.INVISIBLE);
            doubleRightButton.setVisibility(View.INVISIBLE);
        }

        if(type == Transaction.EXPENSE){

            incomeButton.setBackgroundColor(getResources().getColor(R.color.soft_blue));
            expenceButton.setBackgroundColor(getResources().getColor(R.color.dark_grey));
        }else{
            expenceButton.setBackgroundColor(getResources().getColor(R.color.soft_blue));
            incomeButton.setBackgroundColor(getResources().getColor(R.color.dark_grey));
        }

        refreshData();

        // Listeners are attached after the first load; each gets this fragment and the buttons it
        // recolours.
        monthlyButton.setOnClickListener(new ReportMonthlyClickListener(this, monthlyButton, yearlyButton, doubleLeftButton, doubleRightButton));
        yearlyButton.setOnClickListener(new ReportYearlyClickListener(this, yearlyButton, monthlyButton, doubleLeftButton, doubleRightButton));
        incomeButton.setOnClickListener(new ReportIncomeClickListener(this, incomeButton, expenceButton));
        expenceButton.setOnClickListener(new ReportExpenseClickListener(this, expenceButton, incomeButton));

        leftButton.setOnClickListener(new PreviousPageListener(this));
        rightButton.setOnClickListener(new NextPageListener(this));

        doubleLeftButton.setOnClickListener(new PreviousYearListener(this));
        doubleRightButton.setOnClickListener(new NextYearListener(this));

        return rootView;
    }

    /**
     * MainActivity clears the menu before the fragments prepare theirs, so the pie/radar items
     * are added here; MainActivity handles their clicks.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_report_fragment, menu);
    }

    /**
     * mode is chartPie or chartRadar; a reload happens only when it changes.
     */
    public void setChartMode(int mode){
        if(mode != chartMode){

            chartMode = mode;

            refreshData();
        }

    }
}
