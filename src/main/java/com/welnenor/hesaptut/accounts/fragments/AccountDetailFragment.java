/*
 * Shows one account's statistics screen, or an all-accounts summary when the "selectedAccountId"
 * argument is -1: balances, income and expense totals, transaction count, a monthly cash-flow
 * chart and the most used categories. onCreateView finds the views, builds the chart helper and
 * then calls refreshData, which loads the account and fills every widget. The action bar title and
 * click listeners are set only after that, because they read the loaded account. Package-private
 * fields are shared with the listener classes in this package, which read account, context and the
 * category widgets and write transactionType. deleteAccount and editAccount also rely on account
 * having been loaded by refreshData.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.accounts.activities.UpdateAccountActivity;
import com.welnenor.hesaptut.common.adapters.CategoryListAdapter;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ExchangeRateUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.reports.builders.AccountMonthlyReportTask;
import com.welnenor.hesaptut.reports.charts.CashFlowChart;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AccountDetailFragment extends Fragment {

    LineChart cashFlowChart;
    /**
     * Loaded by refreshData and null until it runs, so listeners, deleteAccount and editAccount
     * must only fire after onCreateView has filled it.
     */
    Account account;
    TextView totalBalanceView;
    TextView initialAmountView;
    TextView totalIncomeView;
    TextView totalExpenseView;
    TextView transactionCountView;
    TextView noCategoryLabel;
    TextView noChartDataLabel;
    TextView showAllTransactionsButton;
    TextView categoryTypeToggle;
    TextView mainCurrencyBalanceView;
    TextView currencyUnitView;
    /**
     * Built in onCreateView from the chart and its no-data label; refreshData hands it the monthly
     * reports to draw.
     */
    CashFlowChart cashFlowChartHelper;
    ListView mostUsedCategoriesList;
    /**
     * The hosting activity, stored in onCreateView and passed to every query and task in this
     * screen.
     */
    Context context;
    View rootView;
    String mainCurrency;
    String accountCurrency;
    /**
     * Category type shown in the most-used list; it starts as expense and
     * ToggleTransactionTypeListener flips it.
     */
    int transactionType = Transaction.EXPENSE;
    FragmentManager fragmentManager;

    /**
     * Set the Click listeners to the Views
     */
    public void setClickListeners() {
        showAllTransactionsButton.setOnClickListener(new ShowAllTransactionsListener(this));
        categoryTypeToggle.setOnClickListener(new ToggleTransactionTypeListener(this));
    }

    /**
     * Refresh the statistics
     */
    public void refreshData() {
        // Reloads the account from the fragment arguments on each refresh, because every query
        // below is keyed on its id and currency.
        account = getSelectedAccount();

        // Both codes are resolved so the balance section can compare them and decide whether to
        // show a converted amount.
        mainCurrency = CurrencyUtils.getMainCurrency(context);
        accountCurrency = CurrencyUtils.resolveCurrency(context, account.getCurrency());

        // Built for expense categories; a null result switches the section to the no-category
        // label further down.
        ArrayList categoryTotals = FinanceQueries.getTopCategoryTotals(account.getId(), context, Transaction.EXPENSE);
        int transactionCount = FinanceQueries.countTransactions(context, 0, null, null, 0, account.getId());
        // Totals come back as BigDecimal and are formatted in the account currency below, not
        // converted.
        BigDecimal totalExpense = FinanceQueries.getOutgoingTotal(context, 0, null, null, 0, account.getId(), null,null,false);
        BigDecimal totalIncome = FinanceQueries.getIncomingTotal(context, 0, null, null, 0, account.getId(), null,null,false);

        // The payload is read straight after execute and passed to the chart helper as the monthly
        // series.
        AccountMonthlyReportTask accountMonthlyReportTask = new AccountMonthlyReportTask();
        accountMonthlyReportTask.setContext(context);
        accountMonthlyReportTask.setAccountId(account.getId());
        accountMonthlyReportTask.execute();
        ArrayList monthlyReports = (ArrayList) accountMonthlyReportTask.getPayload();

        TypedItem currencyLabel = CurrencyUtils.getCurrencyByCode(context, accountCurrency);

        // The shown balance adds the stored balance to the initial amount, e.g. a balance of 150
        // and an initial amount of 50 show 200 in the account's currency.
        BigDecimal currentTotalBalance = account.getBalance().add(account.getInitialAmount());
        // For a foreign-currency account a second line shows the rate and the converted total,
        // e.g. rate 30 gives "x 30 = " followed by the formatted main-currency amount; when the
        // currencies match that line is hidden.
        if (!accountCurrency.equals(mainCurrency)) {
            BigDecimal mainBalance = ExchangeRateUtils.convert(context, accountCurrency, mainCurrency, currentTotalBalance);
            BigDecimal usedRate = ExchangeRateUtils.getRate(context, accountCurrency, mainCurrency);

            mainCurrencyBalanceView.setText("x " + usedRate + " = " + CurrencyUtils.formatCurrency(mainBalance, mainCurrency));
            // Shrinks the text so the line fits in 330 dp, the same width used for the total
            // balance.
            Utils.fitTextSize(mainCurrencyBalanceView, ((int) Utils.dpToPx(330, context)));
        } else {
            mainCurrencyBalanceView.setVisibility(View.GONE);
        }

        // The unit label is the currency's subtitle followed by its title in parentheses, both
        // taken from the item looked up by code.
        currencyUnitView.setText(currencyLabel.getSubtitle() + " (" + currencyLabel.getTitle() + ")");
        totalBalanceView.setText(CurrencyUtils.formatCurrency(currentTotalBalance, accountCurrency));
        initialAmountView.setText(CurrencyUtils.formatCurrency(account.getInitialAmount(), accountCurrency));
        transactionCountView.setText(Integer.toString(transactionCount));
        totalIncomeView.setText(CurrencyUtils.formatCurrency(totalIncome, accountCurrency));
        totalExpenseView.setText(CurrencyUtils.formatCurrency(totalExpense, accountCurrency));

        cashFlowChartHelper.showData(monthlyReports, accountCurrency);

        Utils.fitTextSize(totalBalanceView, ((int) Utils.dpToPx(330, context)));

        // Visibility is set both ways so a refresh can move between the list and the empty label
        // in either direction.
        if (categoryTotals != null) {
            CategoryListAdapter categoryListAdapter = new CategoryListAdapter(getActivity(), categoryTotals, account.getCurrency());
            mostUsedCategoriesList.setAdapter(categoryListAdapter);
            noCategoryLabel.setVisibility(View.GONE);
            mostUsedCategoriesList.setVisibility(View.VISIBLE);
        } else {
            noCategoryLabel.setVisibility(View.VISIBLE);
            mostUsedCategoriesList.setVisibility(View.GONE);
        }

    }

    /**
     * Get the selected account
     * @return account
     */
    public Account getSelectedAccount() {
        Account account;
        // A missing argument reads as 0 from the Bundle; -1 selects the all-accounts summary
        // instead of a stored account.
        int selectedAccountId = getArguments().getInt("selectedAccountId");

        if (selectedAccountId != -1) {
            // Loads the stored account by id with the activity as context; the payload is cast to
            // Account.
            LoadAccountTask loadAccountTask = new LoadAccountTask();
            loadAccountTask.setContext(getActivity());
            loadAccountTask.setAccountId(selectedAccountId);
            loadAccountTask.load();
            account = (Account) loadAccountTask.getPayload();
        } else {
            // Summary account built by FinanceQueries across all accounts.
            account = FinanceQueries.getAllAccountsSummary(context);
        }

        return account;
    }

    /**
     *Delete Account
     */
    public void deleteAccount() {

        // An account without transactions is deleted at once and the screen is left; otherwise the
        // user must confirm, and DeleteAccountConfirmListener removes the transactions before the
        // account.
        if (account.countTransactions(context) == 0) {
            DeleteAccountTask deleteAccountTask = new DeleteAccountTask();
            deleteAccountTask.setAccountId(account.getId());
            deleteAccountTask.setContext(context);
            deleteAccountTask.delete();
            Utils.showToast(deleteAccountTask.getMessage(), context);

            // Leaves the detail screen, which AccountItemClickListener opens on the back stack.
            getActivity().onBackPressed();
        } else {
            // Reuses the shared custom dialog layout; its OK and Cancel text views receive the
            // confirm and dismiss listeners.
            final Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
            dialog.setContentView(R.layout.dialog_custom);
            TextView okButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
            TextView description = (TextView) dialog.findViewById(R.id.description);
            description.setText(getResources().getString(R.string.deletealltran));
            okButton.setOnClickListener(new DeleteAccountConfirmListener(this, dialog));
            cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.show();
        }

    }

    /**
     *Edit Account
     */
    public void editAccount() {
        // Passes the current account id under the same key the list screen uses, and starts the
        // editor with request code 1.
        Intent updateAccountIntent = new Intent(context, UpdateAccountActivity.class);
        updateAccountIntent.putExtra("selectedAccountId", account.getId());
        startActivityForResult(updateAccountIntent, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentManager = getActivity().getSupportFragmentManager();

        // Inflated without attaching; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_account_detail, container, false);
        context = getActivity();

        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        // Requests a banner ad for this screen's ad view.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Asks the activity to rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();

        /**
         * Getting views
         */
        totalBalanceView = (TextView) rootView.findViewById(R.id.t_totalbalance);
        initialAmountView = (TextView) rootView.findViewById(R.id.tInitialAmount);
        transactionCountView = (TextView) rootView.findViewById(R.id.tTotalTranCount);
        totalIncomeView = (TextView) rootView.findViewById(R.id.tTotalIncome);
        totalExpenseView = (TextView) rootView.findViewById(R.id.tTotalExpense);
        mostUsedCategoriesList = (ListView) rootView.findViewById(R.id.mostUsedCategories);
        noCategoryLabel = (TextView) rootView.findViewById(R.id.no_most_used_category);
        cashFlowChart = (LineChart) rootView.findViewById(R.id.accountCashFlowChart);
        noChartDataLabel = (TextView) rootView.findViewById(R.id.noChartDataLabel);
        showAllTransactionsButton = (TextView) rootView.findViewById(R.id.show_all_transactions);
        categoryTypeToggle = (TextView) rootView.findViewById(R.id.mostUsedCategoriesType);
        currencyUnitView = (TextView) rootView.findViewById(R.id.tCurrencyUnit);
        mainCurrencyBalanceView = (TextView) rootView.findViewById(R.id.t_main_currency_balance);

        /**
         * Initiate helpers
         */
        cashFlowChartHelper = new CashFlowChart(cashFlowChart, noChartDataLabel, context);

        /**
         * Fill out the fields with data
         */
        refreshData();

        // Listeners and the action bar title come after refreshData because both read account.
        setClickListeners();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(account.getName());

        return rootView;
    }

}
