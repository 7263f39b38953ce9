// Stand-in for MPAndroidChart 2.0.x XAxis: the axis of the x value labels.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Null until set, whereas the library's XAxis starts at TOP.
     */
    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
