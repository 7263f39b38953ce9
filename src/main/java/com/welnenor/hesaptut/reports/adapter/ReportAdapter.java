/*
 * List adapter that shows report entries as rows of ID, name and amount, formatting each amount in
 * the main currency read once at construction. Recycled row views are reused, and new ones are
 * inflated from a single row layout.
 */
package com.welnenor.hesaptut.reports.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.reports.ReportEntry;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

    // Declare Variables
    private Activity activity;
    /**
     * Static, so each new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater = null;
    /**
     * Raw list whose elements getView casts to ReportEntry.
     */
    private ArrayList entries;
    private String currency;

    public ReportAdapter(Activity activity, ArrayList list) {
        this.activity = activity;
        entries = list;
        this.currency = CurrencyUtils.getMainCurrency(activity);

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry, so callers that want the entry must
        // read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        // Only new rows are inflated; the text views are then looked up on both new and recycled
        // rows.
        if (view == null)
            vi = inflater.inflate(R.layout.line_piechart_list, null);

        TextView idText = (TextView) vi.findViewById(R.id.ID);
        TextView nameText = (TextView) vi.findViewById(R.id.Name);
        TextView balanceText = (TextView) vi.findViewById(R.id.list_Balance);

        ReportEntry entry = null;
        entry = (ReportEntry) entries.get(position);
        String balance;

        idText.setText(String.valueOf(entry.getId()));

        nameText.setText(entry.getName());

        balance = CurrencyUtils.formatCurrency(entry.getAmount(), currency);
        balanceText.setText(balance);

        return vi;
    }
}
