package com.welnenor.hesaptut.common.currency;

/**
 * Carries a title, subtitle, integer total and list position for one row. typeSystem (1) and
 * typeUserDefined (2) are class-wide codes, and no field of the class holds either of them.
 */
public class TypedItem {
    public static int typeSystem = 1;
    public static int typeUserDefined = 2;

    private String title;
    private String subtitle;
    private int total;
    /**
     * Set separately from the other fields; defaults to 0 until setPosition is called.
     */
    private int position;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotal() {
        return this.total;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
