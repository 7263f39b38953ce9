/*
 * Returns the tapped account to whoever started SelectAccountActivity. It puts the id under
 * "selectedAccountId" in the activity's shared resultIntent, sets RESULT_OK and finishes.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAccountActivity activity;

    AccountItemClickListener(SelectAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.ID);
        // The id is parsed from the row's ID text view, which AccountListAdapter fills with the
        // account id. The position and id arguments are not used. Non-numeric text would throw.
        int selectedAccountId = Integer.parseInt(tv.getText().toString());
        activity.resultIntent.putExtra("selectedAccountId", selectedAccountId);
        activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        activity.finish();
    }
}
