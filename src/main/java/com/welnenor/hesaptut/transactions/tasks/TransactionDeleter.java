/*
 * Removes transactions from the Transactions table, undoes their effect on account balances and
 * deletes image files that no longer belong to any row. A caller sets a context and a transaction
 * id, and optionally a group id and group filter, then calls deleteTransactions.
 * deleteTransactions checks that state, then removes either the one id or each row that
 * TransactionListLoader returns for the group. It then refreshes widgets and reports a result code
 * through setMessage. removeTransaction loads the row, adjusts accounts through LoadAccountTask
 * and deletes the row on its own database connection. It then removes the image file named by the
 * row's tag when no other row still uses it.
 */
package com.welnenor.hesaptut.transactions.tasks;

import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.CommonUtils;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.ImageUtils;
import com.welnenor.hesaptut.transactions.Transaction;

import java.io.File;
import java.util.ArrayList;

public class TransactionDeleter extends MessageBase {
    /**
     * Values for groupFilter. NONE, like an unset filter, removes only transactionId. UNREALIZED
     * and ALL load the group's rows with different type filters, and any other value loads the
     * group with no type filter set.
     */
    public static int GROUP_FILTER_NONE = 1;
    public static int GROUP_FILTER_UNREALIZED = 2;
    public static int GROUP_FILTER_ALL = 3;

    /**
     * Required even for a group delete: while it is noValue, checkState fails and nothing is
     * removed, whatever groupId holds.
     */
    private int transactionId = noValue;
    private int groupId = noValue;
    private int groupFilter = noValue;
    /**
     * When false, image files are kept; TransactionSaver clears it when it replaces a row that
     * keeps the same image.
     */
    private boolean deleteFiles = true;
    private boolean sharedFiles = false;

    /**
     * Returns code 0005 when no context is set or no transaction id was given, otherwise 0000,
     * which deleteTransactions treats as success.
     */
    private String checkState() {
        if (getContext() == null || noValue == this.transactionId)
            return AccountCodes.accountCode0005;

        return AccountCodes.accountCode0000;
    }

    public void deleteTransactions() {
        String errorMessage = checkState();

        if (!AccountCodes.accountCode0000.equals(errorMessage)) {
            setMessage(errorMessage);
            return;
        }

        // Each removal opens and closes its own database connection. If one removal throws, rows
        // removed before it stay deleted, the result is code 1421 and widgets are not refreshed.
        try {
            // Without a group id or filter, only transactionId is removed. Otherwise every row
            // with a matching groupId is loaded, narrowed to unrealized types for GROUP_FILTER_UNREALIZED.
            if (this.groupId == noValue || this.groupFilter == GROUP_FILTER_NONE || this.groupFilter == noValue)
                removeTransaction(this.transactionId);
            else {
                TransactionListLoader loader = new TransactionListLoader();
                loader.setContext(getContext());
                loader.setGroupFilter(this.groupId);

                if (this.groupFilter == GROUP_FILTER_UNREALIZED) {
                    loader.setTypeFilter(Transaction.LOAN_PAYMENT);
                } else if (this.groupFilter == GROUP_FILTER_ALL) {
                    loader.setTypeFilter(Transaction.UNKNOWN_TYPE);
                }

                loader.loadTransactions();
                ArrayList<Transaction> ops = (ArrayList<Transaction>) loader.getPayload();

                // A null or empty list removes nothing, yet widgets are still refreshed and code
                // 1420 is still reported.
                if (ops != null && ops.size() > 0) {
                    for (Transaction op : ops) {
                        removeTransaction(op.getId());
                    }
                }
            }

            CommonUtils.updateWidgets(getContext());

            setMessage(AccountCodes.accountCode1420);
        } catch (Exception ex) {
            setMessage(AccountCodes.accountCode1421);
        }
    }

    /**
     * Reverses a row's balance effect by kind. Income is subtracted from the from-account, and an
     * expense is added back to the to-account. For a transfer, transferAmount is subtracted from
     * the from-account and amount is added to the to-account. With amount 100 and transferAmount
     * 95, deletion subtracts 95 and adds 100. Other kinds leave balances unchanged, and no state
     * check is made here.
     */
    public void removeTransaction(int id) {
        TransactionLoader mTransactionLoader = new TransactionLoader();
        mTransactionLoader.setTransactionId(id);
        mTransactionLoader.setContext(getContext());
        mTransactionLoader.loadTransaction();

        Transaction transaction = (Transaction) mTransactionLoader.getPayload();

        // Revert the balance changes made by this transaction
        if (transaction.getKind() == Transaction.INCOME) {
            LoadAccountTask mLoadAccount = new LoadAccountTask();
            mLoadAccount.setAccountId(transaction.getFromAccountId());
            mLoadAccount.setContext(getContext());
            mLoadAccount.load();
            Account acc = (Account) mLoadAccount.getPayload();

            acc.subtractFromBalance(getContext(), transaction.getAmount());
        } else if (transaction.getKind() == Transaction.EXPENSE) {
            LoadAccountTask mLoadAccount = new LoadAccountTask();
            mLoadAccount.setAccountId(transaction.getToAccountId());
            mLoadAccount.setContext(getContext());
            mLoadAccount.load();
            Account acc = (Account) mLoadAccount.getPayload();

            acc.addToBalance(getContext(), transaction.getAmount());
        } else if (transaction.getKind() == Transaction.TRANSFER) {
            LoadAccountTask mLoadAccount = new LoadAccountTask();
            mLoadAccount.setAccountId(transaction.getFromAccountId());
            mLoadAccount.setContext(getContext());
            mLoadAccount.load();
            Account acc = (Account) mLoadAccount.getPayload();

            acc.subtractFromBalance(getContext(), transaction.getTransferAmount());

            mLoadAccount = new LoadAccountTask();
            mLoadAccount.setAccountId(transaction.getToAccountId());
            mLoadAccount.setContext(getContext());
            mLoadAccount.load();
            acc = (Account) mLoadAccount.getPayload();

            acc.addToBalance(getContext(), transaction.getAmount());
        }

        AppDatabaseHelper mDbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // The row is deleted after its balances are reverted and before the image lookup below, so
        // this row no longer counts as a user of its file.
        db.execSQL("DELETE FROM Transactions WHERE ID=" + id);

        if (db != null)
            db.close();

        if (mDbHelper != null)
            mDbHelper.close();

        //Delete unused image files
        if (sharedFiles && this.deleteFiles) {
            String tag = transaction.getTag();
            String filePath = ImageUtils.getImageDirectory() + tag;
            File file = new File(filePath);
            file.delete();
        } else {
            // Searches for remaining rows whose image file name equals this row's tag; the file is
            // deleted only when none is found and deleteFiles is true.
            TransactionListLoader mTransactionListLoader = new TransactionListLoader();
            mTransactionListLoader.setContext(getContext());
            mTransactionListLoader.setTypeFilter(Transaction.UNKNOWN_TYPE);
            mTransactionListLoader.setImageFileNameFilter(transaction.getTag());

            mTransactionListLoader.loadTransactions();
            ArrayList<Transaction> ops = (ArrayList<Transaction>) mTransactionListLoader.getPayload();

            if ((ops == null || ops.size() < 1) && this.deleteFiles) {
                String fileName = ImageUtils.getImageDirectory() + transaction.getTag();
                File file = new File(fileName);
                file.delete();
            }
        }
    }

    public void setDeleteFiles(boolean deleteFiles) {
        this.deleteFiles = deleteFiles;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Ignored when groupFilter is NONE or unset.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupFilter(int groupFilter) {
        this.groupFilter = groupFilter;
    }
}
