/*
 * Handles the OK button of the description dialog. It stores the input as the confirmed
 * description, updates the value view to match and closes the dialog.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.view.View;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

class DescriptionOkListener implements View.OnClickListener {
    final DescriptionFilter owner;

    DescriptionOkListener(DescriptionFilter descriptionFilter) {
        this.owner = descriptionFilter;
    }

    @Override
    public void onClick(View v) {
        this.owner.description = this.owner.descriptionInput.getText().toString();
        // The text is first shown as typed. For blank input, the branch below swaps in the none
        // label and drops the highlight. description still keeps the raw blank text, and getValue
        // turns it into null.
        this.owner.valueView.setText(this.owner.description);

        if (!ResultStringUtils.isBlank(this.owner.description)) {
            this.owner.valueView.setBackgroundColor(this.owner.context.getResources().getColor(R.color.veryLightGray));
            this.owner.valueView.setTextColor(this.owner.context.getResources().getColor(R.color.matGray));

        } else {
            // Reset it!
            this.owner.valueView.setText(this.owner.context.getString(R.string.none));
            this.owner.valueView.setBackgroundResource(0);
            this.owner.valueView.setTextColor(this.owner.context.getResources().getColor(R.color.matGray));
        }

        this.owner.dialog.dismiss();
    }
}
