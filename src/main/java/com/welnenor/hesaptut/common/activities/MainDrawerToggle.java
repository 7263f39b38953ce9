/*
 * Extends the drawer toggle to keep MainActivity.drawerOpen current, to collapse the action-button
 * menu when the drawer starts moving from closed, and to run deferred drawer navigation once the
 * drawer has fully closed. Each open or close also refreshes the options menu.
 */
package com.welnenor.hesaptut.common.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final MainActivity mainActivity;

    /**
     * The MainActivity is kept for its fields, while hostActivity goes to the base toggle;
     * MainActivity passes itself for both.
     */
    MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, openDescription, closeDescription);
        mainActivity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        // While the drawer counts as closed, any state change, such as starting a drag, collapses
        // the menu. Once the drawer is open, dragging it shut does not.
        if (!mainActivity.drawerOpen) {
            mainActivity.collapseFabMenu();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        mainActivity.drawerOpen = true;
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        mainActivity.drawerOpen = false;

        // selectDrawerItem needs pendingNavItem to be set, so it is cleared only afterwards.
        // Closing with nothing pending just refreshes the menu.
        if (mainActivity.pendingNavItem != null){
            mainActivity.selectDrawerItem(mainActivity.pendingNavIndex);
            mainActivity.pendingNavItem = null;
        }

        mainActivity.invalidateOptionsMenu();
    }
}
