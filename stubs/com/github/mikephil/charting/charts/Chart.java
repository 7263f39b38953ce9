// Stand-in for MPAndroidChart 2.0.x Chart: a View that keeps the data set into it and draws only a plain grey box.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;

    private String description = "";

    private final Legend legend = new Legend();

    private boolean touchEnabled = true;

    private boolean highlightEnabled = true;

    private float dragDecelerationFrictionCoef;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    /**
     * The highlights are ignored here, whereas the library keeps them and draws them.
     */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    /**
     * No animation runs and the duration is ignored: the view is just redrawn once, while the
     * library animates over the given time.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBackground() == null) {
            canvas.drawColor(Color.rgb(238, 238, 238));
        }
    }
}
