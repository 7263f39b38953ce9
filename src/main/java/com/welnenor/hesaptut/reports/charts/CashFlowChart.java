/*
 * Plots one series of ReportEntry amounts as a filled white line on a teal background, or shows a
 * separate empty-state view when there is nothing to plot. The constructor applies fixed chart
 * styling once through configure(). Each showData call then switches visibility between the chart
 * and the empty view, rebuilds the data from scratch and restyles the axes. Entries are placed by
 * their position in the list, so list order becomes the left-to-right order of the x-axis labels.
 */
package com.welnenor.hesaptut.reports.charts;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.welnenor.hesaptut.reports.ReportEntry;
import com.welnenor.hesaptut.reports.ReportValueFormatter;

import java.util.ArrayList;

public class CashFlowChart {

    private LineChart lineChart = null;

    /**
     * Holds the last list passed to showData; its elements are cast to ReportEntry when plotted.
     */
    private ArrayList items = null;

    private TextView emptyView;

    /**
     * Used only to build the left-axis value formatter in showData.
     */
    private Context context;

    public CashFlowChart(LineChart lineChart, TextView emptyView, Context context) {
        this.lineChart = lineChart;
        this.emptyView = emptyView;
        configure();
        this.context = context;
    }

    public void configure() {
        if (lineChart != null) {
            lineChart.setDescription("");
            lineChart.setDrawGridBackground(false);
            lineChart.setTouchEnabled(false);
            lineChart.setHighlightEnabled(true);
            lineChart.setDragEnabled(false);
            lineChart.setScaleEnabled(true);
            lineChart.setPinchZoom(false);
            lineChart.setBackgroundColor(Color.parseColor("#009688"));
            lineChart.getLegend().setEnabled(false);
        }
    }

    public void showData(ArrayList items, String currencyIsoCode) {
        this.items = items;

        // A null or empty list hides the chart and shows the empty view; any earlier chart data is
        // left in place.
        if ((this.items == null) || (this.items.size() == 0)) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.lineChart.setVisibility(View.GONE);
            return;
        }

        this.emptyView.setVisibility(View.GONE);
        this.lineChart.setVisibility(View.VISIBLE);

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList();

        if (this.items != null) {

            // i is each entry's x index, so entry n lines up with label n in xVals. For example,
            // items [Jan 100, Feb -40] give labels [Jan, Feb] and points (0, 100) and (1, -40).
            int i = 0;
            for (Object item :  this.items) {
                ReportEntry chartItem = (ReportEntry) item;
                xVals.add(chartItem.getName());
                Entry value = new Entry(chartItem.getAmount().floatValue(), i);
                yVals.add(value);

                i++;
            }

            LineDataSet set = new LineDataSet(yVals, "Cash Flow");
            set.setLineWidth(1.75f);
            set.setCircleSize(3f);
            set.setColor(Color.WHITE);
            set.setCircleColor(Color.WHITE);
            set.setHighLightColor(Color.WHITE);
            set.setDrawValues(false);
            set.setDrawFilled(true);
            set.setFillColor(Color.WHITE);

            LineData data = new LineData(xVals, set);

            lineChart.setData(data);
            lineChart.invalidate();

            lineChart.getAxisLeft().setEnabled(true);
            // Left-axis labels are formatted by ReportValueFormatter, using the currency code
            // passed to showData.
            lineChart.getAxisLeft().setValueFormatter(new ReportValueFormatter(context, currencyIsoCode));
            lineChart.getAxisLeft().setAxisLineColor(Color.WHITE);
            lineChart.getAxisLeft().setGridColor(Color.WHITE);
            lineChart.getAxisLeft().setTextColor(Color.WHITE);
            // Because zero is not forced onto the axis, the range follows the data, so values
            // between 500 and 800 are not flattened against a zero baseline.
            lineChart.getAxisLeft().setStartAtZero(false);

            lineChart.getAxisRight().setEnabled(false);

            lineChart.getXAxis().setEnabled(true);
            lineChart.getXAxis().setAxisLineWidth(0f);
            lineChart.getXAxis().setTextColor(Color.WHITE);
            lineChart.getXAxis().setAxisLineColor(Color.WHITE);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.animateX(1500);
        }
    }

}
