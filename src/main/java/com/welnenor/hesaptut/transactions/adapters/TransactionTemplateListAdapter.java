/*
 * Fills template rows from a list of Transaction objects held by position, showing each one's note
 * as the name, its id, and a color bar chosen by normalized kind. getView inflates
 * line_transaction_template_list through the static inflater only when no view is recycled, then
 * looks the child views up on every bind.
 */
package com.welnenor.hesaptut.transactions.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.transactions.Transaction;

import java.util.ArrayList;

public class TransactionTemplateListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList items;
    /**
     * Shared by every instance and replaced by each constructor with one from its own activity.
     */
    private static LayoutInflater inflater = null;
    String currencyCode;

    public TransactionTemplateListAdapter(Activity activity, ArrayList items) {
        super();
        this.activity = activity;
        this.items = items;

        currencyCode = CurrencyUtils.getMainCurrency(activity);

        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the boxed position rather than the Transaction.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its earlier inflated layout; only the text and color below are
        // reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.line_transaction_template_list, null);
        }

        TextView id = (TextView) convertView.findViewById(R.id.ID);
        TextView name = (TextView) convertView.findViewById(R.id.templateName);
        LinearLayout typeColor = (LinearLayout) convertView.findViewById(R.id.transactionTypeColor);


        Transaction transaction = (Transaction) items.get(position);

        // A kind equal to none of INCOME, TRANSFER or EXPENSE leaves the bar with whatever color
        // the recycled view had.
        int kind = Transaction.normalizeType(transaction.getKind());

        if (kind == Transaction.INCOME) {
            typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.green)));
        } else if (kind == Transaction.TRANSFER) {
            typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.blue)));
        } else if (kind == Transaction.EXPENSE) {
            typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.red)));
        }

        // The template name shown is getNote, not the getDescription the other adapters display.
        name.setText(transaction.getNote());
        id.setText(Integer.toString(transaction.getId()));

        return convertView;
    }
}
