/*
 * Compares expense and income amounts per name in a horizontal bar chart, with red expense bars
 * and green income bars sharing one label axis, or shows an empty-state view when both lists are
 * null or empty. The constructor styles the chart and its three axes once via configure().
 * showData lays out labels from expenses first, then appends income names not seen yet, so both
 * series index into the same xValues list. Either list may be null or empty, and then only the
 * other series is drawn.
 */
package com.welnenor.hesaptut.reports.charts;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.welnenor.hesaptut.reports.ReportEntry;

import java.util.ArrayList;

public class ExpenseIncomeBarChart {

    private HorizontalBarChart barChart = null;

    private ArrayList incomes = null;

    private ArrayList expenses = null;

    private TextView emptyView = null;

    public ExpenseIncomeBarChart(HorizontalBarChart barChart, TextView emptyView) {
        this.barChart = barChart;
        this.emptyView = emptyView;
        configure();
    }

    public void configure() {

        if (barChart != null) {

            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setDescription("");
            // Value labels are drawn only while fewer than 60 entries are visible.
            barChart.setMaxVisibleValueCount(60);
            barChart.setPinchZoom(false);
            barChart.setDrawGridBackground(false);
            barChart.setDragDecelerationFrictionCoef(0.95f);

            // x axis
            XAxis xAxis = barChart.getXAxis();
            xAxis.setAxisLineWidth(1f);
            xAxis.setAxisLineColor(Color.parseColor("#DEDEDE"));
            xAxis.setGridColor(Color.parseColor("#DEDEDE"));
            xAxis.setGridLineWidth(1f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(true);
            xAxis.setGridLineWidth(.3f);

            // left y axis
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setDrawAxisLine(true);
            leftAxis.setDrawGridLines(true);
            leftAxis.setGridLineWidth(.3f);
            leftAxis.setAxisLineWidth(1f);
            leftAxis.setAxisLineColor(Color.parseColor("#DEDEDE"));
            leftAxis.setGridColor(Color.parseColor("#DEDEDE"));
            leftAxis.setGridLineWidth(1f);

            // right y axis
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setDrawAxisLine(true);
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisLineWidth(1f);
            rightAxis.setAxisLineColor(Color.parseColor("#DEDEDE"));
            rightAxis.setGridColor(Color.parseColor("#DEDEDE"));
            rightAxis.setGridLineWidth(1f);

        }
    }

    /**
     * Either argument may be null; the chart is hidden only when both are null or empty.
     */
    public void showData(ArrayList expenses, ArrayList incomes) {
        this.expenses = expenses;
        this.incomes = incomes;

        if (((this.expenses == null) || (this.expenses.size() == 0)) && ((this.incomes == null) || (this.incomes.size() == 0))) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.barChart.setVisibility(View.GONE);
            return;
        }

        this.emptyView.setVisibility(View.GONE);
        this.barChart.setVisibility(View.VISIBLE);

        ArrayList<BarEntry> expenseValues = new ArrayList<>();
        ArrayList<BarEntry> incomeValues = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<BarDataSet> dataSets = new ArrayList<>();

        if (expenses != null) {

            // Expense i is placed at x index i, matching the label just appended at that position.
            int i = 0;
            for (Object item : expenses) {
                ReportEntry chartItem = (ReportEntry) item;
                xValues.add(chartItem.getName());

                BarEntry value = new BarEntry(chartItem.getAmount().floatValue(), i);
                expenseValues.add(value);
                i++;
            }

            BarDataSet set = new BarDataSet(expenseValues, "Expense");
            // 35 percent of each bar slot is left empty as spacing between bars.
            set.setBarSpacePercent(35f);
            set.setColor(Color.parseColor("#F44336"));
            dataSets.add(set);
        }

        if (incomes != null) {

            for (Object item : incomes) {
                ReportEntry chartItem = (ReportEntry) item;
                // A name already taken from expenses is not added again, so each label appears
                // once; each income bar sits at the label of its own name.
                if (!xValues.contains(chartItem.getName())) {
                    xValues.add(chartItem.getName());
                }

                // indexOf finds the first label with this name. Example: expenses [Food, Rent] and
                // incomes [Salary, Food] give labels [Food, Rent, Salary], with Salary at index 2
                // and Food at index 0, beside the Food expense bar.
                BarEntry value = new BarEntry(chartItem.getAmount().floatValue(), xValues.indexOf(chartItem.getName()));
                incomeValues.add(value);
            }

            BarDataSet set = new BarDataSet(incomeValues, "Incomes");
            set.setBarSpacePercent(35f);
            set.setColor(Color.parseColor("#4CAF50"));
            dataSets.add(set);
        }


        // Data sets go in expense-then-income order, so a null list simply leaves out its set and
        // its legend entry.
        BarData data = new BarData(xValues, dataSets);
        data.setValueTextSize(10f);
        barChart.setData(data);

        Legend legend = barChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);

        // Bars grow in along the value axis over 2.5 seconds, and the animation redraws the chart
        // as it runs.
        barChart.animateY(2500);
    }
}
