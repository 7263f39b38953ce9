// Stand-in for MPAndroidChart 2.0.x LineRadarDataSet: line width and fill of a line or radar set.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {

    private float lineWidth = 1f;

    private boolean drawFilled;

    private int fillColor;

    public LineRadarDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Stored as given; the library caps the width and converts dp to pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }
}
