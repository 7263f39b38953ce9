/*
 * Handles Save in the edit dialog: it copies the name field into the item's subtitle, runs
 * UpdateCurrency and shows the returned message. Only accountCode1700 reloads the fragment's lists
 * and closes the dialog; a rejected name keeps the dialog open for another try.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.currencies.actions.UpdateCurrency;

/**
 * onClick implementation of the Save button in dialog_edit_currency.xml
 */
class EditCurrencySaveListener implements View.OnClickListener {
    final CurrenciesFragment fragment;
    final TypedItem currency;
    final EditText nameField;
    final Dialog dialog;

    EditCurrencySaveListener(CurrenciesFragment fragment, TypedItem currency, EditText nameField, Dialog dialog) {
        this.fragment = fragment;
        this.currency = currency;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The item is changed before validation, and the delete listener of the same dialog holds
        // this instance, though DeleteCurrency reads only its position and title.
        currency.setSubtitle(String.valueOf(nameField.getText()));
        final UpdateCurrency updateCurrency = new UpdateCurrency();
        updateCurrency.setContext(fragment.context);
        updateCurrency.setCurrency(currency);
        updateCurrency.updateInDatabase();
        Utils.showToast(updateCurrency.getMessage(), fragment.context);
        if (updateCurrency.getMessage().equals(AccountCodes.accountCode1700)) {
            fragment.reload();
            dialog.dismiss();
        }
    }
}
