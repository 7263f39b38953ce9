/*
 * Drives the currency management screen. onCreateView binds the views, reads the main currency
 * code and calls refreshMainCurrency, which shows the main currency and fills two cards: used
 * currencies other than the main one that are not user-defined, and the list from
 * CurrencyUtils.getCurrencies. Each row's rate field is tagged with its currency code, and the
 * lists are kept in fields, so the rate-save listeners can find every field again. The dialog
 * methods attach the add, edit and delete listeners of this package, which call reload after a
 * successful change.
 */
package com.welnenor.hesaptut.currencies.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.tasks.async.CurrencyUpdateTask;

import java.util.ArrayList;

/**
 * Handles the Currencies Management Screen. System Currencies and User Defined currencies are handled in this class.
 */
public class CurrenciesFragment extends Fragment {
    View rootView;
    Context context;
    TextView mainCurrencyText;
    /**
     * Read once in onCreateView; reload and the listeners use this cached value.
     */
    String mainCurrencyCode;
    CardView usedSystemCurrenciesCard, userDefinedCurrenciesCard;
    LinearLayout usedSystemCurrenciesArea, userDefinedCurrenciesArea;
    TextView saveSystemCurrenciesButton, saveUserCurrenciesButton;
    /**
     * Raw lists of TypedItem, rebuilt on every populateCurrencyLists and read by the rate-save
     * listeners at click time.
     */
    ArrayList userCurrencies, systemCurrencies;

    /**
     * Shows the main currency and populates the currency lists
     */
    public void refreshMainCurrency() {
        final TypedItem theCurrency = CurrencyUtils.getCurrencyByCode(context, mainCurrencyCode);
        // Shown as "name (CODE)".
        mainCurrencyText.setText(theCurrency.getSubtitle() + " (" + theCurrency.getTitle() + ")");

        // Rows are appended without clearing, so any caller after the first fill must empty both
        // areas first, as reload does.
        populateCurrencyLists();
    }

    /**
     * loads user-defined currencies
     */
    public ArrayList loadUserCurrencies() {
        // Returns whatever getCurrencies yields, with no filtering here.
        return CurrencyUtils.getCurrencies(context);
    }

    /**
     * loads used currencies other than the main currency that are not user-defined
     */
    public ArrayList loadSystemCurrencies() {
        ArrayList currencies = new ArrayList<>();
        // Used currency codes, separated by '|'
        String usedCurrencies = FinanceQueries.getDistinctCurrencies(context);
        if (!ResultStringUtils.isBlank(usedCurrencies)) {
            // The pipe is escaped because split takes a regular expression; for example "EUR|USD"
            // gives ["EUR", "USD"].
            final String[] distinctCurrencies = usedCurrencies.split("\\|");
            for (int i = 0; i < distinctCurrencies.length; i++) {
                final String distinctCurrency = distinctCurrencies[i];
                // The main currency is left out, since its rate to itself is not edited.
                if (!distinctCurrency.equals(mainCurrencyCode)) {
                    final TypedItem currency = CurrencyUtils.getCurrencyByCode(context, distinctCurrency);
                    // Items whose total equals typeUserDefined are left out of this list.
                    if (currency.getTotal() != TypedItem.typeUserDefined)
                        currencies.add(currency);
                }
            }
        }
        return currencies;
    }

    /**
     * Populates the section listing UsedSystemCurrencies and UserDefinedCurrencies.
     */
    public void populateCurrencyLists() {

        // Used system currencies
        systemCurrencies = loadSystemCurrencies();
        if (systemCurrencies.size() > 0) {
            usedSystemCurrenciesCard.setVisibility(View.VISIBLE);
            for (int i = 0; i < systemCurrencies.size(); i++) {
                // Inflated with no parent; addView below attaches the row.
                final View view = LayoutInflater.from(context).inflate(R.layout.line_currency_list, null);

                TextView currencyID = (TextView) view.findViewById(R.id.ID);
                TextView currencyCode = (TextView) view.findViewById(R.id.Name);
                TextView mainCurrencyCode = (TextView) view.findViewById(R.id.mainCurrency);
                final EditText currencyRate = (EditText) view.findViewById(R.id.currencyRate);

                final TypedItem theCurrency = (TypedItem) systemCurrencies.get(i);

                currencyID.setText(String.valueOf(theCurrency.getPosition()));
                currencyCode.setText(theCurrency.getTitle());
                mainCurrencyCode.setText(this.mainCurrencyCode);
                // The field shows the rate stored under the code-to-main-currency key, the same
                // key the save listeners write.
                currencyRate.setText(String.valueOf(ExchangeRateUtils.getRate(context, theCurrency.getTitle(), this.mainCurrencyCode)));
                // The save listeners search the whole root view by this tag, so each code should
                // appear in only one row across both cards.
                currencyRate.setTag(theCurrency.getTitle());

                usedSystemCurrenciesArea.addView(view);
            }
        } else {
            // An empty list hides the whole card.
            usedSystemCurrenciesCard.setVisibility(View.GONE);
        }

        // User defined currencies
        userCurrencies = loadUserCurrencies();
        if (userCurrencies.size() > 0) {
            userDefinedCurrenciesCard.setVisibility(View.VISIBLE);
            for (int i = 0; i < userCurrencies.size(); i++) {
                final View view = LayoutInflater.from(context).inflate(R.layout.line_user_defined_currency_list, null);

                TextView currencyID = (TextView) view.findViewById(R.id.ID);
                TextView currencyCode = (TextView) view.findViewById(R.id.Name);
                TextView mainCurrencyCode = (TextView) view.findViewById(R.id.mainCurrency);
                final EditText currencyRate = (EditText) view.findViewById(R.id.currencyRate);
                TextView edit = (TextView) view.findViewById(R.id.edit);

                final TypedItem theCurrency = (TypedItem) userCurrencies.get(i);

                currencyID.setText(String.valueOf(theCurrency.getPosition()));
                currencyCode.setText(theCurrency.getTitle());
                mainCurrencyCode.setText(this.mainCurrencyCode);
                currencyRate.setText(String.valueOf(ExchangeRateUtils.getRate(context, theCurrency.getTitle(), this.mainCurrencyCode)));
                currencyRate.setTag(theCurrency.getTitle());

                // Assign listener to edit button here
                edit.setOnClickListener(new EditCurrencyClickListener(this, theCurrency));

                userDefinedCurrenciesArea.addView(view);
            }
        } else {
            userDefinedCurrenciesCard.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the rate update task for the main currency and the used currencies
     */
    public void fetchRates() {
        // Passes the main currency code and the '|'-separated list of used codes to
        // CurrencyUpdateTask, together with this fragment.
        new CurrencyUpdateTask(context, true, this).execute(CurrencyUtils.getMainCurrency(context), FinanceQueries.getDistinctCurrencies(context));
    }

    /**
     * Reloads all the content
     */
    public void reload() {
        // Remove all views of both lists first
        if (null != usedSystemCurrenciesArea) usedSystemCurrenciesArea.removeAllViews();
        // Both areas are cleared first, otherwise refreshMainCurrency would append a second copy
        // of every row.
        if (null != userDefinedCurrenciesArea) userDefinedCurrenciesArea.removeAllViews();
        // Reload lists
        refreshMainCurrency();
    }

    /**
     * Displays a dialog to add a currency
     */
    public void showAddCurrencyDialog() {
        // A new dialog is built on every call.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_add_currency);

        TextView saveButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        EditText currencyName = (EditText) dialog.findViewById(R.id.currencyName);
        EditText currencyCode = (EditText) dialog.findViewById(R.id.currencyCode);
        EditText currencyRate = (EditText) dialog.findViewById(R.id.currencyRate);

        // The listener's constructor takes the code field before the name field.
        saveButton.setOnClickListener(new AddCurrencySaveListener(this, currencyCode, currencyName, currencyRate, dialog));
        cancelButton.setOnClickListener(new CancelAddListener(this, dialog));

        dialog.show();
    }

    /**
     * Displays a dialog to edit a currency
     * @param currencyCode code of the currency to edit
     */
    public void showEditCurrencyDialog(final String currencyCode) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_edit_currency);

        TextView saveButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView deleteButton = (TextView) dialog.findViewById(R.id.dialogButtonDelete);
        EditText currencyName = (EditText) dialog.findViewById(R.id.currencyName);
        EditText currencyCodeField = (EditText) dialog.findViewById(R.id.currencyCode);
        // The item is loaded from the code, so the dialog shows the stored values.
        final TypedItem theCurrency = CurrencyUtils.getCurrencyByCode(context, currencyCode);
        currencyName.setText(theCurrency.getSubtitle());
        currencyCodeField.setText(theCurrency.getTitle());
        // The code field is disabled because UpdateCurrency writes only the name.
        currencyCodeField.setEnabled(false);

        // The same item instance goes to both the save and the delete listener.
        saveButton.setOnClickListener(new EditCurrencySaveListener(this, theCurrency, currencyName, dialog));
        deleteButton.setOnClickListener(new DeleteCurrencyListener(this, theCurrency, dialog));
        cancelButton.setOnClickListener(new CancelEditListener(this, dialog));

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_currencies, container, false);

        // This activity context is used by every helper and listener of the screen.
        context = getActivity();
        mainCurrencyCode = CurrencyUtils.getMainCurrency(context);

        // Initialize Controls
        usedSystemCurrenciesCard = (CardView) rootView.findViewById(R.id.usedSystemCurrenciesCard);
        userDefinedCurrenciesCard = (CardView) rootView.findViewById(R.id.userDefinedCurrenciesCard);
        usedSystemCurrenciesArea = (LinearLayout) rootView.findViewById(R.id.usedSystemCurrenciesArea);
        userDefinedCurrenciesArea = (LinearLayout) rootView.findViewById(R.id.userDefinedCurrenciesArea);
        saveSystemCurrenciesButton = (TextView) rootView.findViewById(R.id.saveSystemCurrencies);
        saveUserCurrenciesButton = (TextView) rootView.findViewById(R.id.saveUserCurrencies);
        mainCurrencyText = (TextView) rootView.findViewById(R.id.mainCurrencyValue);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawerMenu_currencies);

        // Must run after the views above are found, because it fills them.
        refreshMainCurrency();
        // The save listeners read the fragment's lists when clicked, not when attached.
        saveSystemCurrenciesButton.setOnClickListener(new SystemCurrencyRateSaveListener(this));
        saveUserCurrenciesButton.setOnClickListener(new UserCurrencyRateSaveListener(this));
        return rootView;
    }
}
