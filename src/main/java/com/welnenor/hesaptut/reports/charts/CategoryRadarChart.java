/*
 * Draws ReportEntry amounts as one filled radar polygon, with one spoke per entry labelled by its
 * name, or shows the empty-state view when the list is null or empty. Web styling is set once in
 * configure(), called from the constructor. showData rebuilds the data and the axis settings on
 * every call.
 */
package com.welnenor.hesaptut.reports.charts;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.welnenor.hesaptut.reports.ReportEntry;

import java.util.ArrayList;

public class CategoryRadarChart {

    private RadarChart radarChart = null;

    private TextView emptyView = null;

    /**
     * Holds the last list given to showData; its elements are cast to ReportEntry.
     */
    private ArrayList items = null;

    public CategoryRadarChart(RadarChart radarChart, TextView emptyView) {
        this.radarChart = radarChart;
        this.emptyView = emptyView;
        configure();
    }

    public void configure() {

        if (radarChart != null) {
            radarChart.setDescription("");

            radarChart.setWebLineWidth(1.5f);
            radarChart.setWebLineWidthInner(0.75f);
            radarChart.setWebAlpha(100);
        }
    }

    public void showData(ArrayList items) {

        this.items = items;

        // Returns early on null or empty input, leaving any earlier data in the chart.
        if ((this.items == null) || (this.items.size() == 0)) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.radarChart.setVisibility(View.GONE);
            return;
        }

        this.emptyView.setVisibility(View.GONE);
        this.radarChart.setVisibility(View.VISIBLE);

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        int i = 0;
        // Spoke i gets label i and value i, so list order sets the order of the spokes around the
        // web.
        for (Object item : items) {
            ReportEntry chartItem = (ReportEntry) item;
            xVals.add(chartItem.getName());
            Entry value = new Entry(chartItem.getAmount().floatValue(), i);
            yVals.add(value);
            i++;
        }

        RadarDataSet dataSet = new RadarDataSet(yVals, "");
        dataSet.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        dataSet.setDrawFilled(true);
        dataSet.setLineWidth(2f);

        RadarData data = new RadarData(xVals, dataSet);
        data.setValueTextSize(8f);
        data.setDrawValues(false);

        radarChart.setData(data);
        radarChart.invalidate();
        radarChart.getXAxis().setTextSize(9f);

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setLabelCount(5);
        yAxis.setTextSize(9f);
        // The radial axis starts at zero, so spoke lengths stay proportional to the amounts; five
        // labels are requested along it.
        yAxis.setStartAtZero(true);

        Legend legend = radarChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);

    }
}
