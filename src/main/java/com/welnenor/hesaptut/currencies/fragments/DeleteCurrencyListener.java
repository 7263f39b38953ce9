/*
 * Handles Delete in the edit dialog: it passes the item's position as row ID and its title as code
 * to DeleteCurrency, then shows the returned message. A currency still listed by
 * FinanceQueries.getDistinctCurrencies is refused by DeleteCurrency's validation. Only
 * accountCode1800 reloads the fragment's lists and closes the dialog; any other code leaves the
 * dialog open. Stored exchange rates are not touched here.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.currencies.actions.DeleteCurrency;

/**
 * onClick implementation of the Delete button in dialog_edit_currency.xml
 */
class DeleteCurrencyListener implements View.OnClickListener {
    final CurrenciesFragment fragment;
    final TypedItem currency;
    final Dialog dialog;

    DeleteCurrencyListener(CurrenciesFragment fragment, TypedItem currency, Dialog dialog) {
        this.fragment = fragment;
        this.currency = currency;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final DeleteCurrency deleteCurrency = new DeleteCurrency();
        deleteCurrency.setContext(fragment.context);
        deleteCurrency.setCurrencyId(currency.getPosition());
        deleteCurrency.setCurrencyCode(currency.getTitle());
        deleteCurrency.deleteFromDatabase();
        Utils.showToast(deleteCurrency.getMessage(), fragment.context);
        if (deleteCurrency.getMessage().equals(AccountCodes.accountCode1800)) {
            fragment.reload();
            dialog.dismiss();
        }
    }
}
