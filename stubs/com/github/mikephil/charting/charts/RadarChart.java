// Stand-in for MPAndroidChart 2.0.x RadarChart: keeps its RadarData; draws no web.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/**
 * Web line widths and alpha are only stored and nothing reads them, whereas MPAndroidChart draws
 * the web with them.
 */
public class RadarChart extends Chart<RadarData> {

    private final XAxis xAxis = new XAxis();

    private final YAxis yAxis = new YAxis();

    private float webLineWidth;

    private float webLineWidthInner;

    private int webAlpha;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setWebLineWidth(float width) {
        this.webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        this.webLineWidthInner = width;
    }

    public void setWebAlpha(int alpha) {
        this.webAlpha = alpha;
    }
}
