/*
 * Shows ReportEntry amounts as a donut chart whose slices are labelled as percentages of the
 * total, or shows an empty-state view when there is nothing to show. The constructor runs
 * configure(), which styles the chart and builds the shared list of slice colors. showData then
 * builds one data set per call, pairing each entry's name with its amount by list position.
 */
package com.welnenor.hesaptut.reports.charts;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.welnenor.hesaptut.reports.ReportEntry;

import java.util.ArrayList;

public class CategoryPieChart {

    private PieChart pieChart = null;

    private TextView emptyView = null;

    private ArrayList items = null;

    /**
     * Holds the pastel template colors followed by holo blue. It is filled only by configure when
     * the chart is non-null, and the colors are reused in order when there are more slices than
     * colors.
     */
    private ArrayList colors;

    public CategoryPieChart(PieChart pieChart, TextView emptyView) {
        this.pieChart = pieChart;
        this.emptyView = emptyView;
        configure();
    }

    public void configure() {

        if (pieChart != null) {

            // With percent values on, each slice shows its share of the total. For example,
            // amounts 30 and 10 display as 75 % and 25 % through the PercentFormatter set in
            // showData.
            pieChart.setUsePercentValues(true);
            pieChart.setDescription("");
            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColorTransparent(true);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setHoleRadius(50f);
            pieChart.setTransparentCircleRadius(50f);
            pieChart.setDrawCenterText(true);
            pieChart.setRotationAngle(0);
            pieChart.setRotationEnabled(true);
            pieChart.setCenterText("");

            colors = new ArrayList();

            for (int c : ColorTemplate.PASTEL_COLORS) {
                colors.add(c);
            }

            colors.add(ColorTemplate.getHoloBlue());

        }
    }


    public void showData(ArrayList items) {

        this.items = items;

        // Null or empty input switches to the empty view and returns before any data is built.
        if ((this.items == null) || (this.items.size() == 0)) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.pieChart.setVisibility(View.GONE);
            return;
        }

        this.emptyView.setVisibility(View.GONE);
        this.pieChart.setVisibility(View.VISIBLE);

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // Slice i gets label i and amount i, so the legend and slices follow list order.
        int i = 0;
        for (Object item : items) {
            ReportEntry chartItem = (ReportEntry) item;
            xVals.add(chartItem.getName());
            Entry value = new Entry(chartItem.getAmount().floatValue(), i);
            yVals.add(value);
            i++;
        }

        PieDataSet dataSet = new PieDataSet(yVals, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(10f);
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        pieChart.setData(data);
        // Clears any slice highlighted from earlier data, so the new data starts with nothing
        // selected.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.animateY(1000, Easing.EasingOption.EaseOutQuad);

        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(3f);
        legend.setYOffset(5f);

    }
}
