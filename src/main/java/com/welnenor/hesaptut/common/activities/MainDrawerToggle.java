package com.welnenor.hesaptut.common.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends android.support.v7.app.f {
    final MainActivity mainActivity;

    MainDrawerToggle(MainActivity activity, Activity activity1, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity1, drawerLayout, openDescription, closeDescription);
        mainActivity = activity;
    }

    @Override
    public void a(int newState) {
        super.a(newState);
        if (!mainActivity.drawerOpen) {
            mainActivity.collapseFabMenu();
        }
    }

    @Override
    public void a(View drawerView) {
        super.a(drawerView);
        mainActivity.drawerOpen = true;
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        mainActivity.drawerOpen = false;

        if (mainActivity.pendingNavItem != null){
            mainActivity.selectDrawerItem(mainActivity.pendingNavIndex);
            mainActivity.pendingNavItem = null;
        }

        mainActivity.invalidateOptionsMenu();
    }
}
