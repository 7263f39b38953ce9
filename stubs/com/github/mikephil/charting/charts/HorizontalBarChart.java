// Stand-in for MPAndroidChart 2.0.x HorizontalBarChart: keeps its BarData; draws no bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Bar shadow and value-above-bar flags are only stored; MPAndroidChart draws bars with them.
 */
public class HorizontalBarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;

    private boolean drawValueAboveBar;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }
}
