/*
 * Opens the description filter dialog when its row is tapped. The panel's descriptionFilter is
 * looked up on each click.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class DescriptionFilterClickListener implements View.OnClickListener {
    final TransactionFilterPanel owner;

    DescriptionFilterClickListener(TransactionFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v){
        // Show description filter
        this.owner.descriptionFilter.show();
    }

}
