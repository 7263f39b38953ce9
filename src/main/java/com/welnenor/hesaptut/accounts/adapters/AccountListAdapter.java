/*
 * Feeds a list of Account objects to a ListView. Each row shows a hidden id, the name, and balance
 * plus initial amount formatted in the account's currency, coloured by sign. SelectAccountActivity
 * and AccountItemClickListener parse the row's ID text back into an account id, so that view must
 * keep holding getId(). Recycled rows from convertView are reused instead of inflated.
 */
package com.welnenor.hesaptut.accounts.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList accounts;
    /**
     * Static, so it is shared by all instances and replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;

    public AccountListAdapter(Activity activity, ArrayList accounts) {
        this.activity = activity;
        this.accounts = accounts;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the account, so callers read the account id from the
        // row's ID view.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View tutar_durumuna göre set edilip gösterilecek
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled view is given. Every field is reset below, so no
        // stale values from a reused row remain.
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.line_account_list, null);
        }
        LinearLayout accountRow = (LinearLayout) vi.findViewById(R.id.account_row);
        TextView idText = (TextView) vi.findViewById(R.id.ID);
        TextView name = (TextView) vi.findViewById(R.id.Name);
        TextView balance = (TextView) vi.findViewById(R.id.list_Balance);
        Account account = (Account) accounts.get(position);
        String currencyCode = CurrencyUtils.resolveCurrency(activity, account.getCurrency());
        BigDecimal listBalance = account.getBalance();
        idText.setText(String.valueOf(account.getId()));
        name.setText(account.getName());

        // The displayed amount is balance plus initial amount, both at scale 2. Balance 12.50 with
        // initial 100.00 shows 112.50 in green, and balance -100.00 with initial 100.00 shows 0.00
        // in blue.
        balance.setText(CurrencyUtils.formatCurrency(listBalance.add(account.getInitialAmount()), currencyCode));
        // compareTo ignores scale, so 0.00 counts as equal to zero.
        if (BigDecimal.ZERO.compareTo(listBalance.add(account.getInitialAmount())) == 0) {
            balance.setTextColor(activity.getResources().getColor(R.color.blue));
        } else if (listBalance.add(account.getInitialAmount()).compareTo(BigDecimal.ZERO) > 0) {
            balance.setTextColor(activity.getResources().getColor(R.color.green));
        } else {
            balance.setTextColor(activity.getResources().getColor(R.color.red));
        }
        // The limits 125dp and 150dp are converted to pixels for the current screen density before
        // the text is fitted.
        Utils.fitTextSize(balance, (int) Utils.dpToPx(125, activity), 40);
        Utils.fitTextSize(name, (int) Utils.dpToPx(150, activity), 50);


        // A new drawable is made for each row. Only the pressed state has a colour, and other
        // states draw no background.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(activity.getResources().getColor(R.color.drawer_menu_pressed_back)));
        accountRow.setBackground(bg);
        return vi;
    }
}
