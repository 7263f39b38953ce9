/*
 * Holds the description text filter: a dialog with one text input, and a value view in the panel
 * that shows the confirmed text. DescriptionOkListener copies the input into description and
 * updates the label. DescriptionCancelListener restores the input from description. getValue hands
 * the confirmed text to the panel. The constructor creates the listeners before the dialog so the
 * buttons get non-null handlers. It builds the dialog before any initial value, because that value
 * is written into the input.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

public class DescriptionFilter {
    Context context;
    TextView valueView;
    Dialog dialog;
    EditText descriptionInput;
    /**
     * Holds the last confirmed text, not the live input. It starts empty and is what getValue
     * reports.
     */
    String description;

    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;
    private String initialValue;

    public DescriptionFilter(Context c, TextView textView, String value) {
        this.description = "";
        this.context = c;
        this.valueView = textView;
        this.initialValue = value;

        createListeners();
        createDialog();

        // A null or blank value leaves the value view's label as it already is.
        if (!ResultStringUtils.isBlank(value)) applyInitialValue();
    }

    /**
     * Shows the initial text highlighted and seeds both the input and description, so cancel
     * restores it and getValue returns it.
     */
    private void applyInitialValue() {
        this.valueView.setText(this.initialValue);
        this.valueView.setBackgroundColor(this.context.getResources().getColor(R.color.veryLightGray));
        this.valueView.setTextColor(this.context.getResources().getColor(R.color.matGray));

        this.descriptionInput.setText(this.initialValue);
        this.description = this.initialValue;
    }

    private void createDialog() {
        this.dialog = new Dialog(this.context, R.style.DialogBox);
        this.dialog.setContentView(R.layout.dialog_edittext_template);
        // header Text View
        TextView headerText = (TextView) this.dialog.findViewById(R.id.header);
        // Buttons
        TextView okButton = (TextView) this.dialog.findViewById(R.id.dialogButtonOK);
        TextView cancelButton = (TextView) this.dialog.findViewById(R.id.dialogButtonCancel);
        // Set them clickable
        cancelButton.setOnClickListener(this.cancelListener);
        okButton.setOnClickListener(this.okListener);
        // Header text
        headerText.setText(this.context.getString(R.string.description_filter_header));

        this.createInputField();
    }

    /**
     * Adds a single-line EditText, wrapped in a TextInputLayout, to the dialog's selection area.
     * descriptionInput keeps the reference used by both button listeners.
     */
    private void createInputField() {
        LinearLayout part = (LinearLayout) this.dialog.findViewById(R.id.selectionArea);
        TextInputLayout textInputLayout = new TextInputLayout(this.context);

        EditText desc = new EditText(context);
        desc.setHint(this.context.getString(R.string.desc));
        desc.setSingleLine(true);
        desc.setId(View.generateViewId());
        desc.clearFocus();


        textInputLayout.addView(desc);

        part.addView(textInputLayout);
        this.descriptionInput = desc;
    }

    private void createListeners() {
        this.cancelListener = new DescriptionCancelListener(this);
        this.okListener = new DescriptionOkListener(this);
    }

    public void show() {
        this.dialog.show();
    }

    /**
     * Only the label is reset. description keeps its text, so getValue still returns it while this
     * instance is in use.
     */
    public void clearValue() {
        this.valueView.setText(this.context.getString(R.string.none));
        this.valueView.setBackgroundResource(0);
        this.valueView.setTextColor(context.getResources().getColor(R.color.matGray));
    }

    /**
     * Blank text becomes null, so an empty description reaches the fragment as no description
     * filter.
     */
    public String getValue() {
        if (ResultStringUtils.isBlank(this.description)) return null;
        else return this.description;
    }
}
