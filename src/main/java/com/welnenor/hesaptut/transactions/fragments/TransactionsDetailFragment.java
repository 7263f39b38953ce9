/*
 * Shows a single stored transaction on a detail screen and offers edit, realize and delete actions
 * for it. onCreateView reads the "selectedTransactionId" argument, looks up every view, then calls
 * bindTransaction, which loads the row through loadTransaction and fills the views. For transfers
 * it also loads both accounts, and for grouped rows it loads the related transactions.
 * showDeleteDialog, openEditScreen, openUpcomingEditScreen and getMenuResource all read the
 * transaction field set by the last bind, so they need a bind that returned a non-null row.
 * onActivityResult swaps in a returned id and binds again.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ImageUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;
import com.welnenor.hesaptut.transactions.adapters.TransactionInnerListAdapter;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TransactionsDetailFragment extends Fragment {

    /**
     * Set in onCreateView; the other views are looked up from it.
     */
    View rootView;
    /**
     * Taken from getActivity() in onCreateView and used by the loaders and pixel conversions in
     * bindTransaction.
     */
    Context context;
    FragmentManager fragmentManager;
    /**
     * Request code passed by openEditScreen; onActivityResult does not check it, so results for
     * any request code are handled the same way.
     */
    public static int editRequestCode = 987;
    /**
     * Result of the last loadTransaction call; it may be null, and bindTransaction then leaves
     * every view unchanged.
     */
    Transaction transaction;
    TextView categoryLabelView;
    TextView accountLabelView;
    /**
     * Starts as the fragment argument and is replaced by the id returned from an edit screen.
     */
    int transactionId;

    /**
     * Re-read at the start of each bind, so a changed main currency shows up after the next
     * rebind.
     */
    String mainCurrency;
    TextView dateView;
    TextView timeView;
    TextView categoryView;
    TextView accountView;
    TextView amountSymbolView;
    TextView amountView;
    TextView descriptionView;
    ListView relatedTransactionsList;
    TextView mainCurrencyAmountView;
    RelativeLayout transferAmountArea;
    TextView transferAmountView;
    CardView summaryCard;
    ImageView transactionImage;

    /**
     * Loads the transaction and writes every display field from it. Views it does not touch for a
     * given type keep their layout defaults or their values from an earlier bind.
     */
    public void bindTransaction(){
        mainCurrency = CurrencyUtils.getMainCurrency(context);
        transaction =  loadTransaction();
        if(transaction!=null){
            // The branches here use the normalized type, while getMenuResource and
            // openUpcomingEditScreen compare the raw kind.
            int transactionType = Transaction.normalizeType(transaction.getKind());
            String accountName ;
            String categoryName ;
            // Income shows the from-account and its category; expense and any other normalized
            // type show the to-account and category.
            if(transactionType==Transaction.INCOME){
                accountName = FinanceQueries.getAccountName(context,transaction.getFromAccountId());
                categoryName = FinanceQueries.getCategoryName(context,transaction.getCategoryId());
            }else if(transactionType==Transaction.TRANSFER){
                // For a transfer both rows hold account names: the account row gets the to-account
                // and the category row gets the from-account, with the labels changed further
                // down.
                accountName = FinanceQueries.getAccountName(context,transaction.getToAccountId());
                categoryName = FinanceQueries.getAccountName(context,transaction.getFromAccountId());
            }else{
                accountName = FinanceQueries.getAccountName(context,transaction.getToAccountId());
                categoryName = FinanceQueries.getCategoryName(context,transaction.getCategoryId());
            }

            //show the image in the detail, if exists
            String tag = transaction.getTag();
            // The image file name is the image directory joined with the transaction tag; the
            // image is shown only if that file exists and decodes.
            String fullName = ImageUtils.getImageDirectory()+tag;
            final File photo = new File(fullName);

            Bitmap myBitmap;

            if(photo.exists()){
                try {
                    // An IOException while decoding is treated the same as a missing file, so the
                    // image view is hidden.
                    myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(photo));
                } catch (IOException e) {
                    e.printStackTrace();
                    myBitmap = null;
                }
            }else{
                myBitmap = null;
            }

            if(myBitmap!=null){
                transactionImage.setVisibility(View.VISIBLE);
                transactionImage.setImageBitmap(myBitmap);
                transactionImage.setOnClickListener(new ImageClickListener(TransactionsDetailFragment.this,photo));
            }else{
                transactionImage.setVisibility(View.GONE);
                // Clearing the bitmap keeps a rebind from showing the image of a previously bound
                // transaction.
                transactionImage.setImageBitmap(null);
            }

            accountView.setText(accountName);
            categoryView.setText(categoryName);
            // The amount is formatted in the transaction's own currency code, not the main
            // currency.
            amountView.setText(CurrencyUtils.formatCurrency(transaction.getAmount(), transaction.getCurrencyCode()));
            dateView.setText(transaction.getDisplayDate());
            timeView.setText(transaction.getTime());
            descriptionView.setText(transaction.getDescription());

            if(transactionType ==Transaction.EXPENSE){
                //If the transaction is expense then show it with red
                amountView.setTextColor(getResources().getColor(R.color.red));
                amountSymbolView.setTextColor(getResources().getColor(R.color.red));
                amountSymbolView.setText("");
            }else if(transactionType ==Transaction.INCOME){
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountSymbolView.setTextColor(getResources().getColor(R.color.green));
                amountSymbolView.setText("");
            }else if(transactionType ==Transaction.TRANSFER){
                amountView.setTextColor(getResources().getColor(R.color.blue));
                accountLabelView.setText(getResources().getString(R.string.outacc));
                categoryLabelView.setText(getResources().getString(R.string.inacc));
            }

            //change the text size to make it fit
            Utils.fitTextSize(amountView, (int) Utils.dpToPx(290, context), 50);
            // getTextSize returns pixels, so the size is set with the pixel unit to avoid scaling
            // it a second time.
            amountSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountView.getTextSize());

            //if it is not transfer, then hide transfer amount area
            if(transactionType!=Transaction.TRANSFER) {
                transferAmountArea.setVisibility(View.GONE);
                // The secondary line is hidden when the transaction's currency code equals the main
                // currency.
                if (transaction.getCurrencyCode().equals(mainCurrency)) {
                    mainCurrencyAmountView.setVisibility(View.GONE);
                } else {
                    // The main-currency amount is read from the stored transaction, not computed
                    // here from the rate.
                    String mainText = CurrencyUtils.formatCurrency(transaction.getMainCurrencyAmount(), mainCurrency);
                    // With a rate of 30 and a main-currency amount of 300, this reads "x 30 = "
                    // followed by 300 formatted in the main currency.
                    String secondaryText = "x " + transaction.getExchangeRate() + " = " + mainText;
                    mainCurrencyAmountView.setText(secondaryText);
                    mainCurrencyAmountView.setVisibility(View.VISIBLE);
                }
            }
            else{

                // Each account loader is read through getPayload right after load(), so the code
                // depends on load() having filled the payload by the time it returns.
                LoadAccountTask fromLoader = new LoadAccountTask();
                fromLoader.setContext(getActivity());
                fromLoader.setAccountId(transaction.getFromAccountId());
                fromLoader.load();
                Account fromAccount = (Account) fromLoader.getPayload();

                LoadAccountTask toLoader = new LoadAccountTask();
                toLoader.setContext(context);
                toLoader.setAccountId(transaction.getToAccountId());
                toLoader.load();
                Account toAccount = (Account) toLoader.getPayload();

                //show the converted amount only if the source account differs from the transaction
                if(fromAccount.getCurrency().equals(transaction.getCurrencyCode())){
                    mainCurrencyAmountView.setVisibility(View.GONE);
                }else{
                    String mainText = CurrencyUtils.formatCurrency(transaction.getTransferAmount(), fromAccount.getCurrency());
                    String secondaryText = "x " + transaction.getExchangeRate() + " = " + mainText;
                    mainCurrencyAmountView.setText(secondaryText);
                    mainCurrencyAmountView.setVisibility(View.VISIBLE);

                    //check if the transfer is between two foreign currency
                    if(fromAccount.getCurrency().equals(mainCurrency)||toAccount.getCurrency().equals(mainCurrency)){
                        transferAmountArea.setVisibility(View.GONE);
                    }else{
                        transferAmountArea.setVisibility(View.VISIBLE);
                        transferAmountView.setText(CurrencyUtils.formatCurrency(transaction.getMainCurrencyAmount(),mainCurrency));
                    }
                }
            }

            // A group id of 0 marks a single transaction with no related rows, so the summary card
            // is hidden.
            if(transaction.getGroupId()!=0){
                summaryCard.setVisibility(View.VISIBLE);
                //retrieve the related transactions
                final TransactionListLoader listLoader = new TransactionListLoader();
                // Related rows are loaded in ascending order, with the type filter set to
                // Transaction.UNKNOWN_TYPE.
                listLoader.setContext(context);
                // With group id -1 the group is filtered by this transaction's own id; any other
                // nonzero value is used as the group id.
                if(transaction.getGroupId()==-1){
                    listLoader.setGroupFilter(transaction.getId());
                }else{
                    listLoader.setGroupFilter(transaction.getGroupId());
                }
                listLoader.setSortOrder(TransactionListLoader.SORT_ASC);
                listLoader.setTypeFilter(Transaction.UNKNOWN_TYPE);
                listLoader.loadTransactions();
                ArrayList<Transaction> transactions = (ArrayList<Transaction>) listLoader.getPayload();
                // The adapter receives the current transaction id along with the list.
                final TransactionInnerListAdapter adapter = new TransactionInnerListAdapter(getActivity(), transactions, true, transaction.getId());
                relatedTransactionsList.setAdapter(adapter);

                // The list height is 30.5 dp times the row count. For example, if dpToPx gives 61
                // px for 30.5 dp, four rows give 244 px; the cast to int drops any fraction.
                float densityPixel = Utils.dpToPx((float) 30.5, context);
                int totalListHeight = (int) (densityPixel * (adapter.getCount()));

                // New layout params replace those from the layout file, so the rule placing the
                // list below transactionLabe2l must be added again here.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, totalListHeight);
                params.addRule(RelativeLayout.BELOW, R.id.transactionLabe2l);
                relatedTransactionsList.setLayoutParams(params);
            }else{
                summaryCard.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Loads by the current transactionId and returns the loader payload cast to Transaction;
     * bindTransaction treats a null result as nothing to show.
     */
    public Transaction loadTransaction(){
        TransactionLoader transactionLoader = new TransactionLoader();
        transactionLoader.setContext(context);
        transactionLoader.setTransactionId(transactionId);
        transactionLoader.loadTransaction();
        return (Transaction) transactionLoader.getPayload();
    }
    /**
     * Reads the group id of the last bound transaction, so it needs a successful bind first.
     */
    public void showDeleteDialog(){
        // Group id 0 gets a plain confirm dialog. Any grouped transaction gets the three-choice
        // dialog: this one only, unrealized ones, or all.
        if (transaction.getGroupId() == 0) {
            //A single transaction
            final Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
            dialog.setContentView(R.layout.dialog_custom);

            final TextView okButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
            final TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
            TextView description = (TextView) dialog.findViewById(R.id.description);
            description.setText(getResources().getString(R.string.doudelete));

            // Both buttons receive the fragment and the dialog, and the dialog is shown before
            // either can be pressed.
            okButton.setOnClickListener(new DetailDeleteConfirmListener(this,dialog));
            cancelButton.setOnClickListener(new DetailDismissListener(this,dialog));

            dialog.show();
        } else {
            //A grouped transaction
            final Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
            dialog.setContentView(R.layout.dialog_group_transaction_delete);

            final TextView okButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
            final TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
            final RadioButton deleteOnlyThisOne = (RadioButton) dialog.findViewById(R.id.deleteOnlyThisOne);
            final RadioButton deleteUnrealized = (RadioButton) dialog.findViewById(R.id.deleteUnrealized);
            final RadioButton deleteAll = (RadioButton) dialog.findViewById(R.id.deleteAll);



            // The three radio buttons are handed to the listener so it can read which one is
            // checked when OK is clicked.
            okButton.setOnClickListener(new DetailGroupDeleteListener(this,deleteOnlyThisOne,deleteUnrealized,deleteAll,dialog));
            cancelButton.setOnClickListener(new DetailCancelListener(this,dialog));

            dialog.show();
        }

    }

    /**
     * Chooses the add screen from the normalized type and opens it in edit mode with the
     * transaction id. A type outside income, expense and transfer leaves intent null, so nothing
     * opens. The edit screen's result comes back through onActivityResult.
     */
    public void openEditScreen(){
        Intent intent = null;

        int type = Transaction.normalizeType(transaction.getKind());

        if(type==Transaction.INCOME){
            intent = new Intent(getActivity(),AddIncomeActivity.class);
        }else if(type==Transaction.EXPENSE){
            intent = new Intent(getActivity(),AddExpenseActivity.class);
        }else if(type==Transaction.TRANSFER){
            intent = new Intent(getActivity(),AddTransferActivity.class);
        }

        if(intent!=null){
            //pass the transaction id
            intent.putExtra("ID",transaction.getId());
            //let the target activity know that this is an edit operation
            intent.putExtra(ScreenNames.operationExtra,ScreenNames.operationEdit);
            startActivityForResult(intent,editRequestCode);
        }
    }
    /**
     * Opens a screen in realize-now mode, matching the raw kind. Loan and credit payments go to
     * the expense screen, every branch uses request code 1, and any other kind does nothing.
     */
    public void openUpcomingEditScreen(){

        if(transaction.getKind()== Transaction.INCOME_RECURRING){
            Intent intent = new Intent(getActivity(),AddIncomeActivity.class);
            intent.putExtra(ScreenNames.operationExtra,ScreenNames.operationRealizeNow);
            intent.putExtra("ID",transaction.getId());
            startActivityForResult(intent, 1);
        }else if(transaction.getKind()== Transaction.TRANSFER_RECURRING){
            Intent intent = new Intent(getActivity(),AddTransferActivity.class);
            intent.putExtra(ScreenNames.operationExtra,ScreenNames.operationRealizeNow);
            intent.putExtra("ID",transaction.getId());
            startActivityForResult(intent, 1);
        }
        else if(transaction.getKind()== Transaction.EXPENSE_RECURRING){
            Intent intent = new Intent(getActivity(),AddExpenseActivity.class);
            intent.putExtra(ScreenNames.operationExtra,ScreenNames.operationRealizeNow);
            intent.putExtra("ID",transaction.getId());
            startActivityForResult(intent, 1);
        }
        else if(transaction.getKind()==  Transaction.LOAN_PAYMENT||transaction.getKind()==  Transaction.CREDIT_PAYMENT){
            Intent intent = new Intent(getActivity(),AddExpenseActivity.class);
            intent.putExtra(ScreenNames.operationExtra,ScreenNames.operationRealizeNow);
            intent.putExtra("ID",transaction.getId());
            startActivityForResult(intent, 1);
        }
    }
    /**
     * Only the plain income, expense and transfer kinds get the normal menu; every other raw kind,
     * such as the recurring kinds, gets the upcoming menu.
     */
    public int getMenuResource(){
        if(transaction.getKind()!=Transaction.INCOME&&
                transaction.getKind()!=Transaction.EXPENSE&&
                transaction.getKind()!=Transaction.TRANSFER){
            return R.menu.menu_transaction_detail_fragment_upcoming;
        }else{
            return R.menu.menu_transaction_detail_fragment;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, so the loader is then asked for
        // transaction id 0.
        transactionId = getArguments().getInt("selectedTransactionId");
        fragmentManager = getActivity().getSupportFragmentManager();
        rootView = inflater.inflate(R.layout.fragment_transaction_detail, container, false);
        // context is set before bindTransaction, which needs it for the loaders and for dpToPx.
        context = getActivity();
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Asks the activity to rebuild its options menu.
        getActivity().invalidateOptionsMenu();


        accountView = (TextView) rootView.findViewById(R.id.transactionAccount);
        dateView = (TextView) rootView.findViewById(R.id.transactionDate);
        timeView = (TextView) rootView.findViewById(R.id.transactionTime);
        categoryView = (TextView) rootView.findViewById(R.id.transactionCategory);
        amountSymbolView = (TextView) rootView.findViewById(R.id.amountSymbol);
        amountView= (TextView) rootView.findViewById(R.id.transactionAmount);
        descriptionView= (TextView) rootView.findViewById(R.id.transactionDescription);
        relatedTransactionsList = (ListView) rootView.findViewById(R.id.relatedTransactionsList);
        accountLabelView = (TextView) rootView.findViewById(R.id.accountLabel);
        categoryLabelView = (TextView) rootView.findViewById(R.id.categoryLabel);
        mainCurrencyAmountView = (TextView)rootView.findViewById(R.id.mainCurrencyAmount);
        summaryCard = (CardView) rootView.findViewById(R.id.summaryCardView2);
        transactionImage = (ImageView) rootView.findViewById(R.id.transactionImageView);
        transferAmountArea = (RelativeLayout) rootView.findViewById(R.id.mainTransferAmountArea);
        transferAmountView = (TextView) rootView.findViewById(R.id.transactionTransferAmount);

        // Binding runs after every findViewById above because it writes into those views.
        bindTransaction();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.transaction_detail));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data, no "newTransactionId" extra or a value of -1 leave the screen as
        // it is. A returned 42L, for example, becomes transactionId 42 through the int cast and
        // triggers a rebind.
        if(data!=null){
            long newTransactionId = data.getLongExtra("newTransactionId",-1);
            if (-1 !=newTransactionId){
                transactionId = (int) newTransactionId;
                bindTransaction();
            }
        }
    }
}
