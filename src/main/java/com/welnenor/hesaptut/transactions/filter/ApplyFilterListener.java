/*
 * Handles the panel's bottom apply button. It first pushes every filter's current value to the
 * fragment, then slides the panel closed.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class ApplyFilterListener implements View.OnClickListener {
    final TransactionFilterPanel owner;

    ApplyFilterListener(TransactionFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v){
        this.owner.applyFilters();
        this.owner.hide();
    }

}
