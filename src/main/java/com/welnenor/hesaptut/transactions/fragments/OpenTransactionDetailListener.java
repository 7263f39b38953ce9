/*
 * Opens the detail screen for a tapped transaction row. It passes the row's id in the new
 * fragment's arguments and puts the detail fragment in place of the list on the back stack.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.Utils;

class OpenTransactionDetailListener implements AdapterView.OnItemClickListener {
    final TransactionsFragment f;

    OpenTransactionDetailListener(TransactionsFragment f) {
        this.f = f;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The id is read from the row's ID TextView, not from position or the adapter id. Text
        // that is not an integer throws NumberFormatException.
        int transactionId = Integer.parseInt(((TextView) view.findViewById(R.id.ID)).getText().toString());

        Bundle b = new Bundle();
        // The detail fragment reads the id back from its arguments under this key.
        b.putInt("selectedTransactionId", transactionId);

        TransactionsDetailFragment newFragment = new TransactionsDetailFragment();
        newFragment.setArguments(b);

        FragmentTransaction ft = f.getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, newFragment, ScreenNames.transactionsDetailFragment);
        Utils.playFadeIn(ft, 1);
        // Adding the transaction to the back stack lets Back return to the list.
        ft.addToBackStack((String) null);
        ft.commit();
    }
}
