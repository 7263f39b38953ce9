/*
 * Toggles the floating button menu. When the menu is closed, it opens it and, if the transactions
 * screen is current, hides that screen's list controller when it is expanded. When the menu is
 * open, it collapses it.
 */
package com.welnenor.hesaptut.common.activities;

import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;

class ToolbarActionListener implements View.OnClickListener {
    final MainActivity activity;

    ToolbarActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.fabMenuOpen) {
            activity.expandFabMenu();
            // The cast to TransactionsFragment below relies on this name check; any other current
            // screen only gets the menu expanded.
            if (activity.currentFragmentName().equals(ScreenNames.transactionsFragment)) {
                int backStackCount = activity.getSupportFragmentManager().getBackStackEntryCount();
                TransactionsFragment frag = null;
                // Either way the fragment now shown in content_frame is read.
                if (backStackCount > 0) {
                    frag = (TransactionsFragment) activity.fragmentManager.findFragmentById(R.id.content_frame);
                } else {
                    frag = (TransactionsFragment) activity.fragmentManager.findFragmentById(R.id.content_frame);
                }
                // The controller is hidden only when it is expanded, so a list controller that is
                // already closed is not touched.
                if (frag.getListController().getExpanded()) {
                    frag.getListController().hide();
                }
            }
        } else {
            activity.collapseFabMenu();
        }
    }
}
