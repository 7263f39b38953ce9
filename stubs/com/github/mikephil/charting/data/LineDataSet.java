// Stand-in for MPAndroidChart 2.0.x LineDataSet: the entries of one line.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> {

    private float circleSize;

    private int circleColor;

    private int circleColorHole;

    private int highLightColor;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Kept as given; the library converts the size from dp to pixels.
     */
    public void setCircleSize(float size) {
        this.circleSize = size;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setCircleColorHole(int color) {
        this.circleColorHole = color;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }
}
