package com.welnenor.hesaptut.common.currency;

/**
 * Pairs a fixed label with an untyped value that callers must cast. toString returns the label, so
 * list adapters display it. highlighted is a public, freely changed flag.
 */
public class LabeledValue {
    public boolean highlighted = false;

    private String label;
    private Object value;

    public LabeledValue(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
