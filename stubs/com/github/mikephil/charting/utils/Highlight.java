// Stand-in for MPAndroidChart 2.0.x Highlight: a highlighted value (the code only clears highlights).
package com.github.mikephil.charting.utils;

/**
 * Empty here; the library's Highlight holds an x index and a data set index.
 */
public class Highlight {
}
