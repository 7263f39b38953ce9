/*
 * Fills rows of the main transaction list from a list of Transaction objects held by position.
 * getView inflates line_transaction_list once per new row view and keeps its child views in a
 * ViewHolder set as the view's tag, so recycled views skip the lookups. Each bind sets the kind
 * color bar, account name, id, display date, description, category or second account name, the
 * amount in the transaction's own currency, and a conversion line shown only when the currencies
 * differ. Transfer binds load the from-account through LoadAccountTask within getView to learn its
 * currency.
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
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;

import java.util.ArrayList;

public class TransactionListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList items;
    private static LayoutInflater inflater = null;
    /**
     * Main currency, read once in the constructor; non-transfer rows in any other currency show a
     * conversion line.
     */
    String currencyCode;

    public TransactionListAdapter(Activity activity, ArrayList items) {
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
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A new holder is built only when no view is recycled; otherwise the holder comes back
        // from the tag, so the tag must always hold a ViewHolder.
        if (convertView == null) {
            LayoutInflater myInflater = activity.getLayoutInflater();
            viewHolder = new ViewHolder();

            convertView = myInflater.inflate(R.layout.line_transaction_list,
                    null);

            viewHolder.idText = (TextView) convertView.findViewById(R.id.ID);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.Name);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.list_Date);
            viewHolder.categoryText = (TextView) convertView
                    .findViewById(R.id.list_Category);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.list_Amount);
            viewHolder.explanationText = (TextView) convertView
                    .findViewById(R.id.list_Explanation);
            viewHolder.mainCurrencyText = (TextView) convertView
                    .findViewById(R.id.mainCurrencyValue);
            viewHolder.typeColor = (LinearLayout) convertView
                    .findViewById(R.id.transactionTypeColor);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Transaction tempVal = (Transaction) items.get(position);
        String tempName = "";
        // Name and color follow the normalized kind; for a kind outside the three, the name stays
        // empty and the color bar keeps its recycled color.
        int kind = Transaction.normalizeType(tempVal.getKind());

        // Income rows name the account that getAccountName returns for Transaction.INCOME;
        // transfer and expense rows use Transaction.EXPENSE.
        if (kind == Transaction.INCOME) {
            tempName = tempVal.getAccountName(activity, Transaction.INCOME);
            viewHolder.typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.green)));
        } else if (kind == Transaction.TRANSFER) {
            tempName = tempVal.getAccountName(activity, Transaction.EXPENSE);
            viewHolder.typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.blue)));
        } else if (kind == Transaction.EXPENSE) {
            tempName = tempVal.getAccountName(activity, Transaction.EXPENSE);
            viewHolder.typeColor.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.red)));
        }

        viewHolder.nameText.setText(tempName);
        viewHolder.idText.setText(Integer.toString(tempVal.getId()));
        viewHolder.dateText.setText(tempVal.getDisplayDate());
        viewHolder.explanationText.setText(tempVal.getDescription());

        // Transfers compare against the from-account's currency, loaded on every bind. Other kinds
        // compare against the main currency code.
        if ((kind == Transaction.TRANSFER)) {
            LoadAccountTask ldd = new LoadAccountTask();
            ldd.setContext(activity);
            ldd.setAccountId(tempVal.getFromAccountId());
            ldd.load();
            Account acc = (Account) ldd.getPayload();

            // Equal currencies hide the conversion line; otherwise it shows the rate and
            // getTransferAmount formatted in the from-account's currency.
            if (acc.getCurrency().equals(tempVal.getCurrencyCode())) {
                viewHolder.mainCurrencyText.setVisibility(View.GONE);
            } else {
                viewHolder.mainCurrencyText.setVisibility(View.VISIBLE);
                String finalAmount = CurrencyUtils.formatCurrency(tempVal.getTransferAmount(), acc.getCurrency());

                // With an exchange rate of 1.5, the line reads "x 1.5 = " followed by the
                // formatted transfer amount.
                finalAmount = "x " + tempVal.getExchangeRate() + " = " + finalAmount;
                viewHolder.mainCurrencyText.setText(finalAmount);

            }
        } else {
            // When the transaction's code matches the main currency the line is hidden; a USD row
            // under a EUR main currency instead shows the rate and getMainCurrencyAmount formatted
            // as EUR.
            if (tempVal.getCurrencyCode().equals(currencyCode)) {
                viewHolder.mainCurrencyText.setVisibility(View.GONE);
            } else {
                viewHolder.mainCurrencyText.setVisibility(View.VISIBLE);
                String finalAmount = CurrencyUtils.formatCurrency(tempVal.getMainCurrencyAmount(), currencyCode);

                finalAmount = "x " + tempVal.getExchangeRate() + " = " + finalAmount;
                viewHolder.mainCurrencyText.setText(finalAmount);
            }
        }

        // Transfers put the account name returned for Transaction.INCOME in the category field,
        // beside the Transaction.EXPENSE name shown in the name field.
        if (kind == Transaction.TRANSFER) {
            viewHolder.categoryText.setText(tempVal.getAccountName(activity, Transaction.INCOME));
        } else {
            viewHolder.categoryText.setText(tempVal.getCategoryName(activity));
        }

        // The amount is always formatted with the transaction's own currency code, whatever the main
        // currency is.
        String finalAmount = CurrencyUtils.formatCurrency(tempVal.getAmount(), tempVal.getCurrencyCode());
        viewHolder.amountText.setText(finalAmount);

        // Sizes are fitted only while the holder still stores 0, so a recycled view keeps the size
        // fitted for its first row; the Float is unboxed and compared numerically with 0.
        if (viewHolder.amountTextSize == 0) {
            viewHolder.amountTextSize = Utils.fitTextSize(viewHolder.amountText, (int) Utils.dpToPx(150, activity), 50);
        }
        if (viewHolder.categoryTextSize == 0) {
            // Category fits against 110dp in pixels, narrower than the amount's 150dp; both pass
            // 50 as the last argument.
            viewHolder.categoryTextSize = Utils.fitTextSize(viewHolder.categoryText, (int) Utils.dpToPx(110, activity), 50);
        }

        return convertView;
    }
}
