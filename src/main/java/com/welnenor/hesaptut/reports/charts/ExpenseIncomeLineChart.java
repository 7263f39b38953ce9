/*
 * Plots expenses and incomes as two filled lines, red and green, over one shared set of name
 * labels, or shows the empty-state view when both lists are null or empty. configure(), run from
 * the constructor, sets interaction and axis styling once. showData builds the label list from
 * expense names in order and appends any income names not already present. Each income point is
 * placed at its name's label, so the two lines line up where names match. Only non-null lists
 * contribute a data set.
 */
package com.welnenor.hesaptut.reports.charts;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.welnenor.hesaptut.reports.ReportEntry;

import java.util.ArrayList;

public class ExpenseIncomeLineChart {

    private LineChart lineChart = null;

    private ArrayList incomes = null;

    private ArrayList expenses = null;

    private TextView emptyView = null;

    public ExpenseIncomeLineChart(LineChart lineChart, TextView emptyView) {
        this.lineChart = lineChart;
        this.emptyView = emptyView;
        configure();
    }

    /**
     * Touch and drag are on, so the user can pan. Pinch zoom is off, so while scaling is enabled
     * the two axes scale separately.
     */
    public void configure() {
        if (lineChart != null) {
            lineChart.setDrawGridBackground(false);
            lineChart.setDescription("");
            lineChart.setHighlightEnabled(true);
            lineChart.setTouchEnabled(true);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setPinchZoom(false);
            lineChart.setDrawBorders(false);

            lineChart.getAxisRight().setEnabled(false);
            lineChart.getXAxis().setGridColor(Color.parseColor("#DEDEDE"));
            lineChart.getXAxis().setAxisLineColor(Color.parseColor("#DEDEDE"));
            lineChart.getXAxis().setGridLineWidth(1);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

            lineChart.getAxisLeft().setGridLineWidth(1);
            lineChart.getAxisLeft().setAxisLineColor(Color.parseColor("#DEDEDE"));
            lineChart.getAxisLeft().setGridColor(Color.parseColor("#DEDEDE"));

            lineChart.setHighlightEnabled(false);
            lineChart.setGridBackgroundColor(Color.parseColor("#FF0000"));
            // This legend position is replaced with BELOW_CHART_LEFT each time showData draws
            // data.
            lineChart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);

        }
    }

    /**
     * Either argument may be null; only both being null or empty switches to the empty view.
     */
    public void showData(ArrayList expenses, ArrayList incomes) {
        this.expenses = expenses;
        this.incomes = incomes;

        if (((this.expenses == null) || (this.expenses.size() == 0)) && ((this.incomes == null) || (this.incomes.size() == 0))) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.lineChart.setVisibility(View.GONE);
            return;
        }

        this.emptyView.setVisibility(View.GONE);
        this.lineChart.setVisibility(View.VISIBLE);

        ArrayList<Entry> expenseValues = new ArrayList<>();
        ArrayList<Entry> incomeValues = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        if (expenses != null) {
            // Expense i sits at x index i, the position of the label added for it.
            int i = 0;
            for (Object item : expenses) {
                ReportEntry chartItem = (ReportEntry) item;
                xValues.add(chartItem.getName());
                Entry value = new Entry(chartItem.getAmount().floatValue(), i);
                expenseValues.add(value);
                i++;
            }

            LineDataSet set = new LineDataSet(expenseValues, "Expense");
            set.setLineWidth(2.5f);
            set.setCircleSize(4f);
            set.setDrawFilled(true);
            // Values are hidden on the expense points, while the income set keeps its default.
            set.setDrawValues(false);
            set.setHighLightColor(Color.parseColor("#FFFFFFFF"));
            set.setColor(Color.parseColor("#F44336"));
            set.setCircleColor(Color.parseColor("#F44336"));
            set.setCircleColorHole(Color.parseColor("#F44336"));
            set.setFillColor(Color.parseColor("#F44336"));
            dataSets.add(set);
        }

        if (incomes != null) {
            for (Object item : incomes) {
                ReportEntry chartItem = (ReportEntry) item;
                // Names already present from expenses are added once. Each income point takes the
                // x index of its own name's label.
                if (!xValues.contains(chartItem.getName())) {
                    xValues.add(chartItem.getName());
                }

                // Example: expenses [Food, Rent] and incomes [Salary, Rent] give labels [Food,
                // Rent, Salary]. The Salary point goes to index 2, and the Rent point goes to
                // index 1, under the Rent expense point.
                Entry value = new Entry(chartItem.getAmount().floatValue(), xValues.indexOf(chartItem.getName()));
                incomeValues.add(value);
            }

            LineDataSet set = new LineDataSet(incomeValues, "Income");
            set.setLineWidth(2.5f);
            set.setCircleSize(4f);
            set.setDrawFilled(true);
            set.setColor(Color.parseColor("#4CAF50"));
            set.setCircleColor(Color.parseColor("#4CAF50"));
            set.setCircleColorHole(Color.parseColor("#4CAF50"));
            set.setFillColor(Color.parseColor("#4CAF50"));
            dataSets.add(set);
        }

        // Data sets are in expense-then-income order, each present only when its list was
        // non-null.
        LineData data = new LineData(xValues, dataSets);
        lineChart.setData(data);
        lineChart.invalidate();
        // The lines draw in from left to right over one second.
        lineChart.animateX(1000);
        lineChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
    }
}
