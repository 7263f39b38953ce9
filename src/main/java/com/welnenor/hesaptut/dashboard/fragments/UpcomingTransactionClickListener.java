/*
 * Opens the detail screen for a tapped row of the dashboard's upcoming loan-payment list, the same
 * way as the recent-transactions listener. The row's ID text is parsed as the transaction id and
 * passed as selectedTransactionId, and the detail fragment replaces the content frame with a
 * fade-in.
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

class UpcomingTransactionClickListener implements AdapterView.OnItemClickListener {
    final DashboardFragment fragment;
    UpcomingTransactionClickListener(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        TextView textViewID = (TextView)view.findViewById(R.id.ID);
        // parseInt throws NumberFormatException if the row's ID text is not a plain integer.
        int selectedTransactionId = Integer.parseInt(textViewID.getText().toString());

        Bundle arguments = new Bundle();
        arguments.putInt("selectedTransactionId", selectedTransactionId);
        TransactionsDetailFragment fragmentFinanceDetail = new TransactionsDetailFragment();
        fragmentFinanceDetail.setArguments(arguments);

        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.anim_fade_in, R.animator.anim_none, R.animator.anim_fade_in, R.animator.anim_none);
        ft.replace(R.id.content_frame, fragmentFinanceDetail, ScreenNames.transactionsDetailFragment);
        // On Back the dashboard's view is created again by onCreateView, so its totals and lists
        // are reloaded.
        ft.addToBackStack(null);
        ft.commit();
    }
}
