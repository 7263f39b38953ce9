/*
 * Opens the detail screen for a tapped row of the dashboard's recent-transactions list. The id
 * comes from the row's text view with id ID and is passed as selectedTransactionId, and the detail
 * fragment replaces the content frame on the back stack, so Back returns to the dashboard.
 */
package com.welnenor.hesaptut.dashboard.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.transactions.fragments.TransactionsDetailFragment;

class LastTransactionClickListener implements AdapterView.OnItemClickListener {
    final DashboardFragment fragment;
    LastTransactionClickListener(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        TextView textViewID = (TextView)view.findViewById(R.id.ID);
        // The row's ID text must be a plain integer, or parseInt throws NumberFormatException.
        int selectedTransactionId = Integer.parseInt(textViewID.getText().toString());

        Bundle arguments = new Bundle();
        arguments.putInt("selectedTransactionId", selectedTransactionId);
        TransactionsDetailFragment fragmentFinanceDetail = new TransactionsDetailFragment();
        fragmentFinanceDetail.setArguments(arguments);

        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations cover enter, exit, pop-enter and pop-exit, so screens fade in both
        // on opening and on returning.
        ft.setCustomAnimations(R.animator.anim_fade_in, R.animator.anim_none, R.animator.anim_fade_in, R.animator.anim_none);
        ft.replace(R.id.content_frame, fragmentFinanceDetail, ScreenNames.transactionsDetailFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
