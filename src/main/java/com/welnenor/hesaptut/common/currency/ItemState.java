package com.welnenor.hesaptut.common.currency;

/**
 * Holds a name, an integer count and an enabled flag that starts true. enabled is a boxed Boolean,
 * so setEnabled(null) is accepted and getEnabled then returns null.
 */
public class ItemState {
    private String name;
    private int count;
    private Boolean enabled = true;

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }
}
