// Stand-in for MPAndroidChart 2.0.x ComponentBase: the settings shared by legend and axes, kept as given.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean enabled = true;

    protected float yOffset = 0f;

    protected int textColor;

    protected float textSize;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Kept as given, whereas the library clamps the size to between 6 and 24 and converts it from
     * dp to pixels.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
