/*
 * Feeds a list view with one row per AmountItem, showing its label and its amount. Amounts are
 * formatted with the single currency passed at construction. Rows are reused when the list view
 * supplies one.
 */
package com.welnenor.hesaptut.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.currency.AmountItem;
import com.welnenor.hesaptut.common.util.CurrencyUtils;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Raw list kept as passed; every element must be an AmountItem, or the cast in getView fails.
     */
    private ArrayList items;
    private String currency;
    private LayoutInflater inflater = null;

    public CategoryListAdapter(Activity activity, ArrayList items, String currency) {
        this.activity = activity;
        this.items = items;
        this.currency = currency;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the element at it.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = inflater.inflate(R.layout.line_basic_list, null);

        TextView txt_Name = (TextView) convertView.findViewById(R.id.Name);
        TextView txt_Amount = (TextView) convertView.findViewById(R.id.list_Balance);

        AmountItem item = (AmountItem)items.get(position);
        txt_Name.setText(item.getLabel());
        txt_Amount.setText(CurrencyUtils.formatCurrency(item.getAmount(), currency));
        return convertView;
    }
}
