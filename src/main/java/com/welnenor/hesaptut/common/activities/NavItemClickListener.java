/*
 * Records the tapped drawer entry on MainActivity as pending. If the drawer is open and the entry
 * is a plain item, it only closes the drawer. Otherwise it applies the selection at once.
 */
package com.welnenor.hesaptut.common.activities;

import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.AdapterView;

import com.welnenor.hesaptut.common.currency.DrawerMenuItem;

class NavItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    NavItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Index and item are kept on the activity rather than locally. On the drawer-close path
        // nothing here applies them, so the selection is left pending there.
        activity.pendingNavIndex = position;
        activity.pendingNavItem = (DrawerMenuItem) activity.drawerMenu.getItems().get(position);

        // Only an open drawer together with an entry of the plain item type takes this path. Any
        // other entry type, or a closed drawer, selects right away.
        if (activity.drawerOpen && activity.pendingNavItem.getType() == DrawerMenuItem.typeItem) {
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (activity.pendingNavItem != null) {
            activity.selectDrawerItem(activity.pendingNavIndex);
            // Cleared so that no pending item remains once the selection has been applied.
            activity.pendingNavItem = null;
        }
    }
}
