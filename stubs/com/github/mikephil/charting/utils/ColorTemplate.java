// Stand-in for MPAndroidChart 2.0.x ColorTemplate: colour lists for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * These colours, like getHoloBlue's, are close to the library's values but not equal to them.
     */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 160, 200), Color.rgb(200, 150, 150), Color.rgb(150, 200, 150),
            Color.rgb(210, 190, 130), Color.rgb(170, 140, 200)
    };

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 150), Color.rgb(250, 240, 150), Color.rgb(250, 210, 140),
            Color.rgb(150, 220, 240), Color.rgb(250, 150, 150)
    };

    public static int getHoloBlue() {
        return Color.rgb(50, 180, 230);
    }
}
