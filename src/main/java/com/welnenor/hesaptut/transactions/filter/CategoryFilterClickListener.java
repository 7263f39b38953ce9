/*
 * Opens the category filter dialog when its row is tapped. The panel's current categoryFilter
 * instance is read on each click.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class CategoryFilterClickListener implements View.OnClickListener {
    final TransactionFilterPanel owner;

    CategoryFilterClickListener(TransactionFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v){
        this.owner.categoryFilter.showDialog();
    }
}
