// Stand-in for MPAndroidChart 2.0.x BarDataSet: the entries of one bar series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float barSpacePercent;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Stored but never read; the library keeps percent / 100.
     */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }
}
