// Stand-in for MPAndroidChart 2.0.x Legend: where the data set labels are listed.
package com.github.mikephil.charting.components;

/**
 * Entry spacing and form size are kept as given; MPAndroidChart converts them from dp.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_LEFT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    private float xEntrySpace;

    private float yEntrySpace;

    private float formSize;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }
}
