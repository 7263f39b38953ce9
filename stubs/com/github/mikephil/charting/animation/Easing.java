// Stand-in for MPAndroidChart 2.0.x Easing: the easing names an animation call takes.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseOutQuad
    }
}
