/*
 * Opens the edit dialog for the row this listener was attached to, passing only the code, so the
 * dialog loads the item again from storage.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.view.View;

import com.welnenor.hesaptut.common.currency.TypedItem;

/**
 * onClick implementation of the edit element in the user-defined currencies area.
 */
class EditCurrencyClickListener implements View.OnClickListener {
    final CurrenciesFragment fragment;
    final TypedItem currency;

    EditCurrencyClickListener(CurrenciesFragment fragment, TypedItem currency) {
        this.fragment = fragment;
        this.currency = currency;
    }

    @Override
    public void onClick(View v) {
        fragment.showEditCurrencyDialog(currency.getTitle());
    }
}
