// Stand-in for MPAndroidChart 2.0.x AxisBase: line and grid settings of an axis, kept as given.
package com.github.mikephil.charting.components;

/**
 * Line widths are kept as given, whereas MPAndroidChart converts them from dp to pixels.
 */
public abstract class AxisBase extends ComponentBase {

    protected int axisLineColor;

    protected int gridColor;

    protected float axisLineWidth = 1f;

    protected float gridLineWidth = 1f;

    protected boolean drawAxisLine = true;

    protected boolean drawGridLines = true;

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }
}
