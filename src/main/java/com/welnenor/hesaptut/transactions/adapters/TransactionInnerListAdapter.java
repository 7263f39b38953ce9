/*
 * Fills rows of an inner transaction list from a list of Transaction objects held by position.
 * getView inflates line_transaction_inner_list when no view is recycled, looks up its child views,
 * and then sets a kind color bar, the id, a relative date, a label and a formatted amount. For
 * transfers it creates a LoadAccountTask, calls load and reads the Account payload within the same
 * getView call, so each transfer bind reads the from-account. The constructor must run first,
 * since it sets the static inflater that getView uses.
 */
package com.welnenor.hesaptut.transactions.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;

import java.util.ArrayList;

/**
 * Inner-list rows. Items must be Transactions. When strikeCancelled is set, rows with a nonzero
 * group id are struck through and the selectedId row is highlighted.
 */
public class TransactionInnerListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList items;
    /**
     * Static, so one inflater is shared by every instance; each constructor replaces it with one
     * taken from its own activity.
     */
    private static LayoutInflater inflater = null;
    private int selectedId;
    /**
     * Boxed from the constructor's boolean parameter and set only there, so it is never null here.
     */
    private Boolean strikeCancelled;
    private String currencyCode;

    public TransactionInnerListAdapter(Activity activity, ArrayList items, boolean strikeCancelled, int id) {
        super();
        this.activity = activity;
        this.items = items;

        currencyCode = CurrencyUtils.getMainCurrency(activity);

        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.strikeCancelled = strikeCancelled;
        selectedId = id;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the boxed position, not the Transaction at that position.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.line_transaction_inner_list, null);

        }

        // No holder is stored in the tag, so every bind looks the child views up again.
        TextView id = (TextView) convertView.findViewById(R.id.ID);
        TextView date = (TextView) convertView.findViewById(R.id.list_Date);
        TextView category = (TextView) convertView.findViewById(R.id.list_Category);
        TextView amount = (TextView) convertView.findViewById(R.id.list_Amount);
        LinearLayout typeColor = (LinearLayout) convertView.findViewById(R.id.transactionTypeColor);
        RelativeLayout mainArea = (RelativeLayout) convertView.findViewById(R.id.mainArea);

        Transaction transaction = (Transaction) items.get(position);

        // The color bar uses the normalized kind; a kind equal to none of the three leaves the bar
        // as the recycled view had it.
        int kind = Transaction.normalizeType(transaction.getKind());

        if (kind == Transaction.INCOME) {
            typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.green)));
        } else if (kind == Transaction.TRANSFER) {
            typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.blue)));
        } else if (kind == Transaction.EXPENSE) {
            typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.red)));
        }

        // Both conditions must hold; otherwise paint flags and the row background are left
        // untouched, so a recycled view keeps what its earlier row set.
        if (transaction.getGroupId() != 0 && strikeCancelled) {
            // Compares the raw kind, not the normalized one; any other kind resets the flags to
            // ANTI_ALIAS_FLAG alone, which also clears the strike-through.
            if (transaction.getKind() == Transaction.EXPENSE || transaction.getKind() == Transaction.INCOME || transaction.getKind() == Transaction.TRANSFER) {
                amount.setPaintFlags(amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                amount.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            }
            // A transaction whose id equals the constructor's id gets the translucent primary
            // color; every other grouped row is set transparent.
            if (transaction.getId() == selectedId) {
                mainArea.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimaryTransparent)));
            } else {
                mainArea.setBackground(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
            }
        }

        id.setText(Integer.toString(transaction.getId()));
        // Display date and time are joined with one space before relative-time formatting.
        String dateStr = transaction.getDisplayDate() + " " + transaction.getTime();
        date.setText(DateUtils.getRelativeTime(dateStr, activity));
        // Transfers show the account name that getAccountName returns for Transaction.INCOME
        // instead of a description or category.
        if ((kind == Transaction.TRANSFER)) {
            category.setText(transaction.getAccountName(activity, Transaction.INCOME));
        } else {
            // A non-blank description takes priority over the category name.
            if (!ResultStringUtils.isBlank(transaction.getDescription())) {
                category.setText(transaction.getDescription());
            } else {
                category.setText(transaction.getCategoryName(activity));
            }
        }

        if (kind != Transaction.TRANSFER) {
            // Non-transfers use the transaction's own amount and currency code.
            String finalAmount = CurrencyUtils.formatCurrency(transaction.getAmount(), transaction.getCurrencyCode());
            amount.setText(finalAmount);
        } else {
            // The from-account is loaded on every transfer bind. Its currency is the argument
            // used to format the transfer amount.
            LoadAccountTask ldd = new LoadAccountTask();
            ldd.setContext(activity);
            ldd.setAccountId(transaction.getFromAccountId());
            ldd.load();
            Account acc = (Account) ldd.getPayload();
            // Transfers format getTransferAmount, not getAmount.
            String finalAmount = CurrencyUtils.formatCurrency(transaction.getTransferAmount(), acc.getCurrency());
            amount.setText(finalAmount);
        }

        // Fits the amount text against 90dp converted to pixels for this activity, with 25 as the
        // last argument; this runs on every bind.
        Utils.fitTextSize(amount, (int) Utils.dpToPx(90, activity), 25);

        return convertView;
    }
}
