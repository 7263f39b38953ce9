/*
 * Describes one drawer row: its type (item, divider or header), group, title, icon resource,
 * target screen name, selection flag and position. DrawerMenuBuilder fills these fields and sets
 * each position to the row's list index.
 */
package com.welnenor.hesaptut.common.currency;

public class DrawerMenuItem {
    /**
     * The type codes 1 to 3 and group codes 1 and 2 are mutable statics matched against getType
     * and getGroup.
     */
    public static int typeItem = 1;
    public static int typeDivider = 2;
    public static int typeHeader = 3;

    public static int groupMain = 1;
    public static int groupBottom = 2;

    /**
     * Divider rows set neither title nor icon, so they keep the empty title and icon 0.
     */
    private String title = "";
    private int iconRes = 0;
    /**
     * type and group stay 0 until set, which matches no declared code; dividers and headers never
     * get a group.
     */
    private int type;
    private String target;
    private int group;
    private boolean selected = false;

    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
