package com.welnenor.hesaptut.common.currency;

/**
 * Pairs a fixed label with an int value. toString returns the label, so adapters that render items
 * through toString display it. highlighted is a public, freely changed flag.
 */
public class LabeledInt {
    public boolean highlighted = false;

    private String label;
    private int value;

    public LabeledInt(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
