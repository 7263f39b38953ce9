/*
 * Lists all accounts by name and lets the user pick one by tapping, add one from the action bar,
 * or edit and delete through the context menu. Listeners in this package read and write the
 * package-private fields selectedAccountId, previousAccountId, context and resultIntent. onCreate
 * must therefore set context and resultIntent before any refresh or listener runs. The caller gets
 * RESULT_OK with "selectedAccountId" on a pick, or deleteResultCode when the account it passed as
 * "previousSelectedAccountId" is deleted.
 */
package com.welnenor.hesaptut.accounts.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.DeleteAccountTask;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.accounts.adapters.AccountListAdapter;
import com.welnenor.hesaptut.common.util.Utils;

import java.util.ArrayList;

public class SelectAccountActivity extends AppCompatActivity {
    AccountListAdapter adapter;
    ListView listView;
    /**
     * Both request codes are 1, so onActivityResult cannot tell add from edit, and both lead to a
     * refresh.
     */
    public static int addRequestCode = 1;
    public static int updateRequestCode = 1;
    /**
     * 99 is distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can recognise a
     * deletion.
     */
    public static int deleteResultCode = 99;
    int selectedAccountId, previousAccountId;
    Account selectedAccount;
    Context context;
    Intent resultIntent;

    /**
     * Builds a fresh adapter on every call, with type filter 0 and name-ascending order. It
     * re-registers the list for the context menu each time.
     */
    public void refreshAccountList() {
        ListAccountsTask listTask = new ListAccountsTask();
        listTask.setTypeFilter(0);
        listTask.setContext(context);
        listTask.setSortOrder(ListAccountsTask.NAME_ASC);
        listTask.load();
        // Holds Account objects, since AccountListAdapter casts each element to Account. A size of
        // zero shows the empty-list text instead.
        ArrayList accountList = (ArrayList) listTask.getPayload();
        TextView tListEmpty = (TextView) findViewById(R.id.null_list);
        if (accountList.size() == 0) {
            tListEmpty.setVisibility(View.VISIBLE);
        } else {
            tListEmpty.setVisibility(View.GONE);
        }
        adapter = new AccountListAdapter(this, accountList);
        listView.setAdapter(adapter);
        this.registerForContextMenu(listView);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so the list reloads even when the child screen was cancelled.
        if (requestCode == addRequestCode || requestCode == updateRequestCode) {
            refreshAccountList();
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The id comes from the long-pressed row's ID text. The account is loaded so its
        // transactions can be counted before deleting.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        TextView tv = (TextView) info.targetView.findViewById(R.id.ID);
        selectedAccountId = Integer.parseInt(tv.getText().toString());
        LoadAccountTask loadAccountTask = new LoadAccountTask();
        loadAccountTask.setContext(context);
        loadAccountTask.setAccountId(selectedAccountId);
        loadAccountTask.load();
        selectedAccount = (Account) loadAccountTask.getPayload();
        // Item ids equal indices into R.array.contextmenuacc as added in onCreateContextMenu. Id 1
        // deletes, and every other id opens UpdateAccountActivity.
        if (item.getItemId() == 1) {
            // An account with no transactions is deleted at once. Otherwise a dialog asks first,
            // and DeleteConfirmListener removes the transactions too.
            if (selectedAccount.countTransactions(this) == 0) {
                DeleteAccountTask deleteAccountTask = new DeleteAccountTask();
                deleteAccountTask.setContext(context);
                deleteAccountTask.setAccountId(selectedAccountId);
                deleteAccountTask.delete();

                // Same rule as the dialog path: the caller learns of the deletion only if this was
                // its previously selected account.
                if (selectedAccountId == previousAccountId) {
                    setResult(deleteResultCode, resultIntent);
                }
                Utils.showToast(deleteAccountTask.getMessage(), context);
                refreshAccountList();
            } else {
                final Dialog dialog = new Dialog(this, R.style.DialogBox);
                dialog.setContentView(R.layout.dialog_custom);
                TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
                TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
                TextView description = (TextView) dialog.findViewById(R.id.description);
                description.setText(getResources().getString(R.string.deletealltran));

                dialogButtonOK.setOnClickListener(new DeleteConfirmListener(this, dialog));
                dialogButtonCancel.setOnClickListener(new DialogCancelListener(this, dialog));
                dialog.show();
            }
        } else {
            Intent i = new Intent(SelectAccountActivity.this, UpdateAccountActivity.class);
            i.putExtra("selectedAccountId", selectedAccountId);
            startActivityForResult(i, updateRequestCode);
        }
        return true;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account);
        context = this;
        resultIntent = new Intent();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Defaults to 0 when the caller sends no previous selection.
        previousAccountId = getIntent().getIntExtra("previousSelectedAccountId", 0);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.accounts));
        actionBar.setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.transactionList);
        listView.setClickable(true);
        // Tapping returns a selection. Context-menu registration happens inside
        // refreshAccountList.
        listView.setOnItemClickListener(new AccountItemClickListener(this));
        refreshAccountList();
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the account list gets this menu. Each entry's id and order equal its index in the
        // string array, which onContextItemSelected relies on.
        if (v.getId() == R.id.transactionList) {
            menu.setHeaderTitle(getResources().getString(R.string.trans));
            String[] menuItems = getResources().getStringArray(R.array.contextmenuacc);

            for (int i = 0; i < menuItems.length; i++) {
                menu.add(0, i, i, menuItems[i]);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_add, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.actionbar_add:
                Intent i = new Intent(this, AddAccountActivity.class);
                startActivityForResult(i, addRequestCode);
                break;
            default:
                break;
        }
        return true;
    }


}
