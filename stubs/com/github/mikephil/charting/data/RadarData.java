// Stand-in for MPAndroidChart 2.0.x RadarData: spoke labels and the radar data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {

    public RadarData(List<String> xVals, RadarDataSet dataSet) {
        super(xVals, toList(dataSet));
    }
}
