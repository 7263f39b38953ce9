package com.welnenor.hesaptut.common.activities;

import android.view.View;

import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;

class ToolbarActionListener implements View.OnClickListener {
    final MainActivity activity;

    ToolbarActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Toggles the FAB menu: a closed menu is expanded, an open one collapsed.
        if (!activity.fabMenuOpen) {
            activity.expandFabMenu();
            if (activity.currentFragmentName().equals(ScreenNames.transactionsFragment)) {
                int position = activity.f().d();
                TransactionsFragment frag = null;
                // Above 0 the entry one before the position is read; at 0 the entry at 0 itself.
                if (position > 0) {
                    // Every entry read here must be a TransactionsFragment, or the cast throws.
                    frag = (TransactionsFragment) activity.fragmentManager.e().get(position - 1);
                } else {
                    frag = (TransactionsFragment) activity.fragmentManager.e().get(position);
                }
                if (frag.getListController().h()) {
                    frag.getListController().f();
                }
            }
        } else {
            activity.collapseFabMenu();
        }
    }
}
