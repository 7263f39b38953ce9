/*
 * Lists all accounts with a grand total balance, sortable by name or balance, with a long-press
 * menu to delete or edit an account. onCreateView inflates the layout, wires the row-click and
 * sort listeners, then calls refreshAccounts, which queries the accounts in the current sortOrder
 * and fills the list. The sort listeners change sortOrder and call refreshAccounts again.
 * onContextItemSelected records selectedAccountId and selectedAccount, and
 * DeleteAccountFromListListener reads the id when the user confirms deleting an account that still
 * has transactions.
 */
package com.welnenor.hesaptut.accounts.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.accounts.activities.UpdateAccountActivity;
import com.welnenor.hesaptut.accounts.adapters.AccountListAdapter;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.Utils;

import java.util.ArrayList;

public class AccountsFragment extends Fragment {

    ListView accountList;
    AccountListAdapter accountsAdapter;
    Account selectedAccount;
    View rootView;
    Context context;
    /**
     * Current sort, starting as name ascending; SortByNameListener and SortByBalanceListener
     * overwrite it before refreshing.
     */
    int sortOrder = ListAccountsTask.NAME_ASC;
    /**
     * Id of the row last chosen in the context menu; DeleteAccountFromListListener deletes this
     * id.
     */
    int selectedAccountId;

    /***
     * basic method for refresh accounts
     */
    public void refreshAccounts() {

        // The total is rewritten on every refresh, even if loading the list fails below.
        TextView totalBalance = (TextView) rootView.findViewById(R.id.t_totalbalance);
        TextView nullList = (TextView) rootView.findViewById(R.id.null_list);
        totalBalance.setText(FinanceQueries.getTotalBalance(context));
        Utils.fitTextSize(totalBalance, ((int) Utils.dpToPx(330, context)));

        ListAccountsTask listAccountsTask = new ListAccountsTask();
        listAccountsTask.setTypeFilter(0);
        listAccountsTask.setContext(context);
        listAccountsTask.setSortOrder(sortOrder);
        listAccountsTask.setIncludeAll(true);

        listAccountsTask.load();

        // The list is only updated when the task reports this code; any other message leaves the
        // current list and labels as they were.
        if (AccountCodes.accountCode1203.equals(listAccountsTask.getMessage())) {

            ArrayList accounts = (ArrayList) listAccountsTask.getPayload();

            // Zero or one entries count as empty, e.g. a single-entry result shows the empty label
            // and hides the list.
            if (accounts.size() <= 1) {
                nullList.setVisibility(View.VISIBLE);
                accountList.setVisibility(View.GONE);

            } else {
                accountList.setVisibility(View.VISIBLE);
                nullList.setVisibility(View.GONE);

                // A fresh adapter on each refresh carries the newly sorted list.
                accountsAdapter = new AccountListAdapter(getActivity(), accounts);

                accountList.setAdapter(accountsAdapter);

                // The context menu is attached only once the list has more than one entry.
                registerForContextMenu(accountList);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_accounts, container, false);
        context = getActivity();

        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawerMenu_accounts);

        // Account rows live in the view with id transactionList; onCreateContextMenu checks this
        // same id.
        accountList = (ListView) rootView.findViewById(R.id.transactionList);

        accountList.setClickable(true);

        // Tapping a row opens that account's detail screen.
        accountList.setOnItemClickListener(new AccountItemClickListener(this));

        LinearLayout orderTextName = (LinearLayout) rootView.findViewById(R.id.rAccountNameOrder);
        LinearLayout orderTextBalance = (LinearLayout) rootView.findViewById(R.id.rAccountBalanceOrder);

        ImageView nameOrderImg = (ImageView) rootView.findViewById(R.id.tNameOrderImg);
        ImageView balanceOrderImg = (ImageView) rootView.findViewById(R.id.tBalanceOrderImg);

        // Each sort listener gets its own arrow image to flip.
        orderTextName.setOnClickListener(new SortByNameListener(this, nameOrderImg));
        orderTextBalance.setOnClickListener(new SortByBalanceListener(this, balanceOrderImg));

        // Fills the list once the views and listeners are ready.
        refreshAccounts();
        return rootView;
    }

    /**
     * context menu
     */
    @Override

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi;
        // Menu info comes from the long-pressed row, whose ID text view gives the account id.
        acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        TextView selectedIDView = (TextView) acmi.targetView.findViewById(R.id.ID);
        selectedAccountId = Integer.parseInt(selectedIDView.getText().toString());

        // The account is loaded before the switch so the delete branch can count its transactions.
        LoadAccountTask loadAccountTask = new LoadAccountTask();
        loadAccountTask.setContext(context);
        loadAccountTask.setAccountId(selectedAccountId);
        loadAccountTask.load();

        selectedAccount = (Account) loadAccountTask.getPayload();

        // Item ids are positions in the contextmenuacc array added in onCreateContextMenu: id 1
        // deletes, and every other id, including 0, opens the edit screen.
        switch (item.getItemId()) {

            case 1:

                // Empty accounts are deleted at once and the list refreshes; otherwise a
                // confirmation dialog hands selectedAccountId to DeleteAccountFromListListener.
                if (selectedAccount.countTransactions(context) == 0) {
                    DeleteAccountTask deleteAccountTask = new DeleteAccountTask();
                    deleteAccountTask.setAccountId(selectedAccount.getId());
                    deleteAccountTask.setContext(context);
                    deleteAccountTask.delete();
                    Utils.showToast(deleteAccountTask.getMessage(), context);

                    refreshAccounts();
                } else {
                    Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
                    dialog.setContentView(R.layout.dialog_custom);
                    TextView okButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
                    TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
                    TextView description = (TextView) dialog.findViewById(R.id.description);
                    description.setText(getResources().getString(R.string.deletealltran));
                    okButton.setOnClickListener(new DeleteAccountFromListListener(this, dialog));
                    cancelButton.setOnClickListener(new DismissAccountDialogListener(this, dialog));
                    dialog.show();
                }
                break;

            default:

                Intent updateAccountIntent = new Intent(context, UpdateAccountActivity.class);
                updateAccountIntent.putExtra("selectedAccountId", selectedAccountId);
                startActivityForResult(updateAccountIntent, 1);

                break;
        }

        // Returning true marks the selection as handled.
        return true;
    }


    /**
     * context menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only the accounts list builds this menu.
        if (v.getId() == R.id.transactionList) {

            AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
            TextView selectedIDView = (TextView) acmi.targetView.findViewById(R.id.ID);
            int selectedAccountId = Integer.parseInt(selectedIDView.getText().toString());

            // A row whose id is -1 gets no menu items, so neither delete nor edit is offered for
            // it.
            if (selectedAccountId != -1) {
                menu.setHeaderTitle(context.getResources().getString(R.string.trans));
                String[] menuItems = getResources().getStringArray(R.array.contextmenuacc);


                for (int i = 0; i < menuItems.length; i++) {
                    // Item id and order both equal the array index, which onContextItemSelected
                    // switches on.
                    menu.add(Menu.NONE, i, i, menuItems[i]);
                }
            }


        }
    }
}
