package com.welnenor.hesaptut.common.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder class for drawer menu List View
 */
class DrawerMenuViewHolder {
    /**
     * rootRow takes the per-type background and, for headers and dividers, the non-clickable flag.
     */
    RelativeLayout rootRow;
    // holder for item row
    RelativeLayout itemRow;
    TextView itemText;
    ImageView itemIcon;
    // holder for divider and header row
    RelativeLayout divider;
    RelativeLayout headerRow;
    TextView headerText;
}
