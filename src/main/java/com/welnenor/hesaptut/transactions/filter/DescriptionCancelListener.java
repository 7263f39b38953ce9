/*
 * Handles the cancel button of the description dialog. It puts the last confirmed description back
 * into the input, discarding unconfirmed typing, and closes the dialog.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

class DescriptionCancelListener implements View.OnClickListener {
    final DescriptionFilter owner;

    DescriptionCancelListener(DescriptionFilter descriptionFilter) {
        this.owner = descriptionFilter;
    }

    @Override
    public void onClick(View v) {
        this.owner.descriptionInput.setText(this.owner.description);
        this.owner.dialog.dismiss();
    }
}
