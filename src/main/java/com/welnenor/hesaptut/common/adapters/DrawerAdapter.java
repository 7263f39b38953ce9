/*
 * Builds navigation drawer rows from DrawerMenuItem entries of three kinds: items, headers and
 * anything else, which is drawn as a divider. Each row layout holds all three parts, and getView
 * shows one part and hides the other two. Its view lookups are cached in a DrawerMenuViewHolder
 * stored in the row tag. Item rows take colors from their selected flag; header and divider rows
 * are made non-clickable with a white pressed background.
 */
package com.welnenor.hesaptut.common.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.DrawerMenuItem;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter {
    /**
     * getView casts this to Activity to get an inflater, so it must be an Activity.
     */
    Context context;
    ArrayList items;
    int layoutResId;

    public DrawerAdapter(Context context, int layoutResourceId, ArrayList items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        layoutResId = layoutResourceId;
    }

    /**
     * View.setBackground used below needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        DrawerMenuViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            holder = new DrawerMenuViewHolder();

            // Inflated against the parent for layout params but not attached, since the list view
            // attaches it.
            row = inflater.inflate(layoutResId, parent, false);
            holder.rootRow = (RelativeLayout) row.findViewById(R.id.list_row);
            holder.itemRow = (RelativeLayout) row.findViewById(R.id.list_item_row);
            holder.itemText = (TextView) row.findViewById(R.id.list_item_text);
            holder.itemIcon = (ImageView) row.findViewById(R.id.list_item_icon);

            holder.divider = (RelativeLayout) row.findViewById(R.id.list_item_divider);
            holder.headerRow = (RelativeLayout) row.findViewById(R.id.list_item_header);
            holder.headerText = (TextView) row.findViewById(R.id.list_item_header_text);
            row.setTag(holder);
        } else {
            holder = (DrawerMenuViewHolder)row.getTag();
        }

        DrawerMenuItem menuItem = (DrawerMenuItem)items.get(position);

        // Default background: white only while pressed, used by header and divider rows.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{ android.R.attr.state_pressed } , new ColorDrawable(Color.rgb(255, 255, 255)));

        if (DrawerMenuItem.typeItem == menuItem.getType()) {
            Drawable icon = context.getResources().getDrawable(menuItem.getIconRes());

            if (menuItem.isSelected()) {
                holder.rootRow.setBackground(new ColorDrawable(context.getResources().getColor(R.color.drawer_menu_selected_back)));

                holder.itemText.setTextColor(context.getResources().getColor(R.color.drawer_menu_selected_text));
                // Multiplying by black zeroes every color channel and then the given color is
                // added, so each icon pixel takes that color with its own alpha.
                icon.setColorFilter(new LightingColorFilter (Color.BLACK, context.getResources().getColor(R.color.drawer_menu_selected_icon)));
            } else {
                // Unselected items replace the white pressed color with the drawer's pressed color
                // resource.
                drawable = new StateListDrawable();
                drawable.addState(new int[]{ android.R.attr.state_pressed } , new ColorDrawable(context.getResources().getColor(R.color.drawer_menu_pressed_back)));
                holder.rootRow.setBackground(drawable);
                holder.itemText.setTextColor(context.getResources().getColor(R.color.drawer_menu_def_text));

                icon.setColorFilter(new LightingColorFilter (Color.BLACK, context.getResources().getColor(R.color.drawer_menu_def_icon)));
            }

            // Rows are recycled across types, so each branch sets visibility of all three parts;
            // otherwise a reused header row could keep its header showing.
            holder.itemRow.setVisibility(View.VISIBLE);
            holder.itemIcon.setImageDrawable(icon);
            holder.itemText.setText(menuItem.getTitle());

            holder.headerRow.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else if (DrawerMenuItem.typeHeader == menuItem.getType()) {
            row.setClickable(false);
            holder.rootRow.setClickable(false);

            holder.rootRow.setBackground(drawable);

            holder.headerRow.setVisibility(View.VISIBLE);
            holder.headerText.setText(menuItem.getTitle());

            holder.itemRow.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            row.setClickable(false);
            holder.rootRow.setClickable(false);

            holder.rootRow.setBackground(drawable);

            holder.divider.setVisibility(View.VISIBLE);

            holder.itemRow.setVisibility(View.GONE);
            holder.headerRow.setVisibility(View.GONE);
        }
        return row;
    }
}
