/*
 * Tapping the dark overlay behind the expanded action-button menu collapses that menu through
 * MainActivity.collapseFabMenu.
 */
package com.welnenor.hesaptut.common.activities;

import android.view.View;

class FabCollapseClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FabCollapseClickListener(MainActivity activity){
        mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.collapseFabMenu();
    }
}
