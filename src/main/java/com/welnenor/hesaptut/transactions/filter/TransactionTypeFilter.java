package com.welnenor.hesaptut.transactions.filter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.ItemState;

import java.util.ArrayList;

/**
 * Single-choice dialog for the transaction type. selectInitial stores the type value itself, which
 * is matched against each option's getCount, not a list position.
 */
public class TransactionTypeFilter {
    Context context;
    TextView valueView;
    Dialog dialog;
    private View.OnClickListener radioClickListener;
    ArrayList options;
    ArrayList radioButtons;

    private View.OnClickListener okListener;
    private int filterType;

    /**
     * Stays 0 (no type filter) unless selectInitial runs; the panel passes it back as the type on
     * refresh.
     */
    int selectedType = 0;

    public TransactionTypeFilter(Context c, TextView textView, int type) {
        this.context = c;
        this.valueView = textView;
        this.filterType = type;

        // radioButtons must exist and options must be loaded before createDialog builds one button
        // per option, in list order.
        this.radioButtons = new ArrayList();
        this.options = this.loadOptions();
        this.createListeners();
        this.createDialog();

        // Select the initial filter type, if any
        if (type != 0) selectInitial();
    }

    /**
     * Highlights the label and checks the option whose getCount equals the type. With no match,
     * selectedType and the highlight still apply but the label text is unchanged.
     */
    private void selectInitial() {
        this.valueView.setBackgroundColor(this.context.getResources().getColor(R.color.veryLightGray));
        this.valueView.setTextColor(this.context.getResources().getColor(R.color.matGray));

        // Select the initial value
        this.selectedType = this.filterType;

        // Find the correct option
        for (int i = 0; i < this.options.size(); i++) {
            // Select that one
            if (((ItemState) this.options.get(i)).getCount() == this.filterType) {
                // Set the radio button checked and set the value text
                ((RadioButton) this.radioButtons.get(i)).setChecked(true);
                this.valueView.setText(((ItemState) this.options.get(i)).getName());
                return;
            }
        }
    }

    private void createDialog() {
        this.dialog = new Dialog(this.context, R.style.DialogBox);
        this.dialog.setContentView(R.layout.dialog_selection_template);
        // header Text View
        TextView headerText = (TextView) this.dialog.findViewById(R.id.header);
        // Buttons
        TextView okButton = (TextView) this.dialog.findViewById(R.id.dialogButtonOK);
        TextView cancelButton = (TextView) this.dialog.findViewById(R.id.dialogButtonCancel);
        // Hide cancel, make OK clickable
        cancelButton.setVisibility(View.INVISIBLE);
        okButton.setOnClickListener(this.okListener);
        // Header text
        headerText.setText(this.context.getString(R.string.transaction_type_filter_header));

        this.createOptions();
    }

    private void createOptions() {
        LinearLayout part = (LinearLayout) this.dialog.findViewById(R.id.selectionArea);

        RadioGroup rg = new RadioGroup(this.context);

        for (int i = 0; i < this.options.size(); i++) {
            ItemState option = (ItemState) this.options.get(i);
            RadioButton rb = new RadioButton(this.context);
            rb.setText(option.getName());
            // Ids equal list positions, so a button's id is also its index in options and
            // radioButtons.
            rb.setId(i);
            rb.setPadding(20, 10, 10, 10);
            rb.setOnClickListener(radioClickListener);
            rb.setTextSize(18);
            rb.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

            // Set first button to active
            if (i == 0) rb.setChecked(true);

            // The first option starts checked. A later setChecked by selectInitial on another
            // button in this group replaces that choice.
            rg.addView(rb);
            this.radioButtons.add(rb);
        }

        part.addView(rg);
    }

    private void createListeners() {
        this.okListener = new TransactionTypeDismissListener(this);

        this.radioClickListener = new TransactionTypeOptionClickListener(this);
    }

    private ArrayList loadOptions() {
        return FinanceQueries.getTransactionTypeFilters(context);
    }

    public void show() {
        this.dialog.show();
    }

    /**
     * This only resets the label; selectedType and the checked button stay as they were.
     */
    public void clearValue() {
        this.valueView.setText(this.context.getString(R.string.all_transactions));
        this.valueView.setBackgroundResource(0);
        this.valueView.setTextColor(context.getResources().getColor(R.color.matGray));
    }

    public int getSelectedType() {
        return this.selectedType;
    }

}
