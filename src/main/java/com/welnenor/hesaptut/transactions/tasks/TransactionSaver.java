/*
 * Checks a transaction entered by the user and writes it to the Transactions table as one or many
 * rows, applying each row's effect on account balances. save runs validate and then takes one of
 * three paths. A loan or credit plan becomes monthly installment rows, and a loan also gets a
 * down-payment head row. A recurring entry becomes periodCount rows linked by groupId, and
 * anything else becomes a single row. Each row's Type comes from resolveType, which compares its
 * date with today, and updateAccounts uses that type with isFuture to decide whether balances
 * change now. setContext, setType and setTransaction must precede save, which changes the given
 * Transaction's date and, for credit plans, its down payment.
 */
package com.welnenor.hesaptut.transactions.tasks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.MessageBase;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionSaver extends MessageBase {
    /**
     * The entry's side, INCOME, EXPENSE or TRANSFER, kept apart from the transaction's kind; it
     * selects validate's checks and updateAccounts' branch, and noValue fails validation with
     * 0005.
     */
    private int type = noValue;
    private Transaction transaction = null;
    /**
     * Set only by the single-row path of save, to the new row id or to -1 when that insert failed;
     * multi-row saves leave it unchanged.
     */
    private long lastId = noValue;

    // Future-dated transactions are stored but do not change account balances yet
    private void updateAccounts(int accountType, BigDecimal amount) {
        if (this.type == Transaction.INCOME) {
            if ((accountType == Transaction.INCOME || (accountType == Transaction.INCOME_RECURRING && this.transaction.getOperation() == 0)) && !isFuture(this.transaction)) {
                LoadAccountTask mLoadAccount = new LoadAccountTask();
                mLoadAccount.setContext(getContext());
                mLoadAccount.setAccountId(this.transaction.getFromAccountId());
                mLoadAccount.load();
                Account account = (Account) mLoadAccount.getPayload();

                account.addToBalance(getContext(), amount);
            }
            // Set even when the balance was left unchanged, for example for a future income row.
            setMessage(AccountCodes.accountCode1410);

            // Only the single-row path of save can reach here with a nonzero operation, because
            // every multi-row path requires operation 0. The row with this id is removed after the
            // new row is inserted and its balance applied, so the deleter reverts the old row's
            // effect. Files are kept because the new row carries the same imageFileName.
            if (this.transaction.getOperation() != 0 && this.transaction.getOperation() != ScreenNames.operationDuplicate && this.transaction.getOperation() != ScreenNames.operationFromTemplate) {
                // This deleter gets no group id, so it removes only the row with the transaction's
                // id and reverts that row's balances through its own removeTransaction. Its own
                // result message is not passed on.
                TransactionDeleter transactionDeleter = new TransactionDeleter();
                transactionDeleter.setDeleteFiles(false);
                transactionDeleter.setTransactionId(this.transaction.getId());
                transactionDeleter.setContext(getContext());
                transactionDeleter.deleteTransactions();
                setMessage(AccountCodes.accountCode1411);
            }
        } else if (this.type == Transaction.EXPENSE) {
            // Here the future check stands alone and the resolved type is tested inside. A type
            // other than LOAN_PAYMENT, EXPENSE, or EXPENSE_RECURRING with operation 0 leaves the
            // balance unchanged.
            if (!isFuture(this.transaction)) {
                LoadAccountTask mLoadAccount = new LoadAccountTask();
                mLoadAccount.setContext(getContext());
                mLoadAccount.setAccountId(this.transaction.getToAccountId());
                mLoadAccount.load();
                Account account = (Account) mLoadAccount.getPayload();

                // A loan payment debits getDownPayment() whatever amount is passed in.
                if (Transaction.LOAN_PAYMENT == accountType)
                    account.subtractFromBalance(getContext(), this.transaction.getDownPayment());
                else if (Transaction.EXPENSE == accountType || (Transaction.EXPENSE_RECURRING == accountType && this.transaction.getOperation() == 0))
                    account.subtractFromBalance(getContext(), amount);
            }
            setMessage(AccountCodes.accountCode1412);

            if (this.transaction.getOperation() != 0 && this.transaction.getOperation() != ScreenNames.operationDuplicate && this.transaction.getOperation() != ScreenNames.operationFromTemplate) {
                TransactionDeleter transactionDeleter = new TransactionDeleter();
                transactionDeleter.setDeleteFiles(false);
                transactionDeleter.setTransactionId(this.transaction.getId());
                transactionDeleter.setContext(getContext());
                transactionDeleter.deleteTransactions();
                setMessage(AccountCodes.accountCode1413);
            }
        } else if (this.type == Transaction.TRANSFER) {
            if ((accountType == Transaction.TRANSFER || (accountType == Transaction.TRANSFER_RECURRING && this.transaction.getOperation() == 0)) && !isFuture(this.transaction)) {
                LoadAccountTask mLoadAccount = new LoadAccountTask();
                mLoadAccount.setAccountId(this.transaction.getFromAccountId());
                mLoadAccount.setContext(getContext());
                mLoadAccount.load();
                Account account = (Account) mLoadAccount.getPayload();

                // The transfer amount is credited to the from-account, and amount
                // is debited from the to-account, so the two sides may differ. TransactionDeleter
                // reverses exactly these two changes.
                account.addToBalance(getContext(), this.transaction.getTransferAmount());

                mLoadAccount = new LoadAccountTask();
                mLoadAccount.setAccountId(this.transaction.getToAccountId());
                mLoadAccount.setContext(getContext());
                mLoadAccount.load();
                account = (Account) mLoadAccount.getPayload();

                account.subtractFromBalance(getContext(), amount);
            }
            setMessage(AccountCodes.accountCode1414);

            if (this.transaction.getOperation() != 0 && this.transaction.getOperation() != ScreenNames.operationDuplicate && this.transaction.getOperation() != ScreenNames.operationFromTemplate) {
                TransactionDeleter transactionDeleter = new TransactionDeleter();
                transactionDeleter.setDeleteFiles(false);
                transactionDeleter.setTransactionId(this.transaction.getId());
                transactionDeleter.setContext(getContext());
                transactionDeleter.deleteTransactions();
                setMessage(AccountCodes.accountCode1415);
            }
        }
    }

    // Future dates map a kind to its recurring form, today or past dates to its realized form
    public int resolveType(Transaction tran, Boolean typeCheck) {
        // Today and the row's date are both parsed with the same yyyy/MM/dd pattern and compared
        // as dates. With typeCheck true, any future date gives EXPENSE_RECURRING. For example, an
        // INCOME_RECURRING row dated yesterday resolves to INCOME, and an EXPENSE row dated
        // tomorrow resolves to EXPENSE_RECURRING.
        int type = tran.getKind();
        String currentDate = DateUtils.getCurrentDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date currentDateRes = null;
        Date tranDateRes = null;

        try {
            currentDateRes = sdf.parse(currentDate);
            tranDateRes = sdf.parse(tran.getDate());

            if (currentDateRes.compareTo(tranDateRes) < 0) {
                if (tran.getKind() == Transaction.STATE_CLOSED) {
                    return Transaction.EXPENSE_RECURRING;
                } else if (typeCheck) {
                    return Transaction.EXPENSE_RECURRING;
                } else if (Transaction.EXPENSE == tran.getKind()) {
                    return Transaction.EXPENSE_RECURRING;
                } else if (Transaction.INCOME == tran.getKind()) {
                    return Transaction.INCOME_RECURRING;
                } else if (Transaction.TRANSFER == tran.getKind()) {
                    return Transaction.TRANSFER_RECURRING;
                }
            } else if (currentDateRes.compareTo(tranDateRes) > 0) {
                if (Transaction.LOAN_PAYMENT == tran.getKind() || Transaction.CREDIT_PAYMENT == tran.getKind() || Transaction.EXPENSE_RECURRING == tran.getKind()) {
                    return Transaction.EXPENSE;
                } else if (Transaction.INCOME_RECURRING == tran.getKind()) {
                    return Transaction.INCOME;
                } else if (Transaction.TRANSFER_RECURRING == tran.getKind()) {
                    return Transaction.TRANSFER;
                }
            } else if (currentDateRes.compareTo(tranDateRes) == 0) {
                if (tran.getKind() == Transaction.EXPENSE_RECURRING || tran.getKind() == Transaction.CREDIT_PAYMENT || tran.getKind() == Transaction.LOAN_PAYMENT) {
                    return Transaction.EXPENSE;
                } else if (tran.getKind() == Transaction.INCOME_RECURRING) {
                    return Transaction.INCOME;
                } else if (tran.getKind() == Transaction.TRANSFER_RECURRING) {
                    return Transaction.TRANSFER;
                } else {
                    return tran.getKind();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return type;
    }

    public String validate() {

        // Returns the first failing code, or 0000 when the entry may be saved. Checks follow
        // this.type rather than the kind, and the installment and period checks apply only when
        // operation is 0, the only case in which save uses its multi-row paths.
        if (getContext() == null || transaction == null || noValue == this.type)
            return AccountCodes.accountCode0005;

        if (this.type == Transaction.INCOME) {
            // A zero account id means no account was chosen: income needs a from-account, an
            // expense a to-account, and a transfer two different ones.
            if (this.transaction.getFromAccountId() == 0) {
                return AccountCodes.accountCode1406;
            } else if (this.transaction.isRecurring() && this.transaction.getOperation() == 0) {
                // In save's recurring loop, a periodCount of 0 would insert nothing.
                if (this.transaction.getPeriodType() == 0) {
                    return AccountCodes.accountCode1430;
                } else if (this.transaction.getPeriodCount() == 0) {
                    return AccountCodes.accountCode1431;
                }
            }

        } else if (this.type == Transaction.EXPENSE) {
            if (this.transaction.getToAccountId() == 0) {
                return AccountCodes.accountCode1407;
            } else if (this.transaction.getKind() == Transaction.LOAN_PAYMENT) {
                // save divides by the installment count, so a zero count is refused for new loan
                // and credit plans alike with code 1416.
                if (this.transaction.getInstallments() == 0 && this.transaction.getOperation() == 0) {
                    return AccountCodes.accountCode1416;
                } else if (this.transaction.getDownPayment().compareTo(BigDecimal.ZERO) == 0 && this.transaction.getOperation() == 0) {
                    return AccountCodes.accountCode1417;
                } else if (this.transaction.getDownPayment().compareTo(this.transaction.getAmount()) > 0 && this.transaction.getOperation() == 0) {
                    return AccountCodes.accountCode1419;
                }
            } else if (this.transaction.getKind() == Transaction.CREDIT_PAYMENT) {
                if (this.transaction.getInstallments() == 0 && this.transaction.getOperation() == 0) {
                    return AccountCodes.accountCode1416;
                }
            }

            if (this.transaction.isRecurring() && this.transaction.getOperation() == 0) {
                if (this.transaction.getPeriodType() == 0) {
                    return AccountCodes.accountCode1430;
                } else if (this.transaction.getPeriodCount() == 0) {
                    return AccountCodes.accountCode1431;
                }
            }
        } else if (this.type == Transaction.TRANSFER) {
            if (this.transaction.getFromAccountId() == 0) {
                return AccountCodes.accountCode1406;
            } else if (this.transaction.getToAccountId() == 0) {
                return AccountCodes.accountCode1407;
            } else if (this.transaction.getFromAccountId() == this.transaction.getToAccountId()) {
                return AccountCodes.accountCode1408;
            } else if (this.transaction.isRecurring() && this.transaction.getOperation() == 0) {
                if (this.transaction.getPeriodType() == 0) {
                    return AccountCodes.accountCode1430;
                } else if (this.transaction.getPeriodCount() == 0) {
                    return AccountCodes.accountCode1431;
                }
            }

            // A transfer also needs a nonzero main-currency amount, which save stores as such.
            // It shares code 1409 with a zero amount.
            if (this.transaction.getMainCurrencyAmount().compareTo(BigDecimal.ZERO) == 0) {
                return AccountCodes.accountCode1409;
            }
        }

        // Applies to every type: a zero amount fails with 1409, and income and expense entries
        // also need a category.
        if (this.transaction.getAmount().compareTo(BigDecimal.ZERO) == 0) {
            return AccountCodes.accountCode1409;
        } else if (this.type != Transaction.TRANSFER && this.transaction.getCategoryId() == 0) {
            return AccountCodes.accountCode1404;
        }

        return AccountCodes.accountCode0000;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public int getTransactionType(Transaction tran) {
        // Resolves with typeCheck false, so a future income or transfer row becomes
        // INCOME_RECURRING or TRANSFER_RECURRING instead of EXPENSE_RECURRING. save uses this for
        // every row except the loan head row.
        return resolveType(tran, false);
    }

    public void save() {
        String errorMessage = validate();

        if (!AccountCodes.accountCode0000.equals(errorMessage)) {
            setMessage(errorMessage);
            return;
        }

        // Every insert runs on one writable connection with no enclosing database transaction.
        // Rows inserted and balances changed before an exception stay in place, and any exception
        // is reported as 1405.
        try {
            AppDatabaseHelper mDbHelper = new AppDatabaseHelper(getContext());
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            ContentValues contentValues = null;
            // Holds the result of the latest insert, so the final check reports 1405 only when the
            // last insert failed, not an earlier one.
            long insertId = -1;
            // Group id for installment rows: the loan head row's id, or for a credit plan -1 on
            // the first installment and that installment's id afterwards.
            long id1 = -1;
            String[] dateFull;
            String year;
            String month;
            String day;

            // A loan's head row holds the down payment with groupId -1, and its id becomes the
            // groupId of every installment row. The kind stays LOAN_PAYMENT, so the installment
            // branch below runs as well.
            if (Transaction.LOAN_PAYMENT == this.transaction.getKind() && this.transaction.getOperation() == 0) {
                contentValues = new ContentValues();
                contentValues.put("Date", this.transaction.getDate());
                contentValues.put("Time", this.transaction.getTime());
                contentValues.put("Amount", this.transaction.getDownPayment().toString());
                // With typeCheck true, a future head row is stored as EXPENSE_RECURRING. For an
                // expense entry dated today or earlier, LOAN_PAYMENT resolves to EXPENSE, so
                // updateAccounts debits the down payment from the to-account now.
                contentValues.put("Type", resolveType(this.transaction, true));
                contentValues.put("Explanation", this.transaction.getDescription() + " - " + getContext().getResources().getString(R.string.cashValue_tranDesc));
                contentValues.put("Category", this.transaction.getCategoryId());
                contentValues.put("RisingAccount", this.transaction.getFromAccountId());
                contentValues.put("DecreasingAccount", this.transaction.getToAccountId());
                contentValues.put("ShowDate", this.transaction.getDisplayDate());
                contentValues.put("groupId", -1L);
                contentValues.put("name", this.transaction.getNote());
                contentValues.put("imageFileName", this.transaction.getTag());
                // The down payment converted at the exchange rate, for example 200 times 1.5 gives
                // 300.0.
                contentValues.put("mainCurrencyAmount", this.transaction.getDownPayment().multiply(this.transaction.getExchangeRate()).toString());
                contentValues.put("exchangeRate", this.transaction.getExchangeRate().toString());
                contentValues.put("currencyCode", this.transaction.getCurrencyCode());
                contentValues.put("transferAmount", this.transaction.getTransferAmount().toString());
                id1 = db.insert("Transactions", null, contentValues);

                // Balances change only when the head row was stored; a -1 result stays in insertId
                // until an installment insert replaces it.
                if (-1 != id1) {
                    updateAccounts(resolveType(this.transaction, true), this.transaction.getDownPayment());
                }

                this.transaction.setKind(Transaction.LOAN_PAYMENT);
                insertId = id1;
            }

            if ((Transaction.LOAN_PAYMENT == this.transaction.getKind() || Transaction.CREDIT_PAYMENT == this.transaction.getKind()) && this.transaction.getOperation() == 0) {
                // Date parts are read once from the original date, because each iteration
                // overwrites the date. Every offset i therefore starts from these parts. The
                // first field is taken as the day and the third as the year.
                dateFull = this.transaction.getDate().split("/");
                year = dateFull[2];
                month = dateFull[1];
                day = dateFull[0];
                BigDecimal installmentAmount = null;

                if (Transaction.CREDIT_PAYMENT == this.transaction.getKind()) {
                    // A credit plan has no down payment, so the whole amount is split; 1200 over
                    // 12 installments gives 100.00 each.
                    this.transaction.setDownPayment(BigDecimal.ZERO);
                }

                // Scale 2, rounded up. For example, amount 1000, down payment 100 and 3
                // installments gives 300.00 each. Amount 1000 with down payment 0 gives 333.34
                // each, 1000.02 in total.
                installmentAmount = this.transaction.getAmount().subtract(this.transaction.getDownPayment()).divide(new BigDecimal(this.transaction.getInstallments()), 2, BigDecimal.ROUND_CEILING);

                // Offsets run from 1 to the installment count, so no installment uses offset 0,
                // whereas the recurring loop below starts at offset 0.
                for (int i = 1; i <= this.transaction.getInstallments(); i++) {
                    this.transaction.setDate(Utils.applyDateOffset(this.transaction, i, Transaction.MONTHLY, Integer.parseInt(day), Integer.parseInt(month), Integer.parseInt(year)));
                    contentValues = new ContentValues();
                    contentValues.put("Date", this.transaction.getDate());
                    contentValues.put("Time", this.transaction.getTime());
                    contentValues.put("Amount", installmentAmount.toString());
                    // Each installment's type is resolved from its own shifted date. Installments
                    // dated today or earlier become EXPENSE and change balances now, while later
                    // ones are skipped by isFuture in updateAccounts.
                    contentValues.put("Type", getTransactionType(this.transaction));
                    // Gives the description, the installment label and a counter such as 2\12 for
                    // the second of twelve installments.
                    contentValues.put("Explanation", this.transaction.getDescription() + " - " + getContext().getResources().getString(R.string.installment_tranDesc) + " " + i + "\\" + this.transaction.getInstallments());
                    contentValues.put("Category", this.transaction.getCategoryId());
                    contentValues.put("RisingAccount", this.transaction.getFromAccountId());
                    contentValues.put("DecreasingAccount", this.transaction.getToAccountId());
                    contentValues.put("ShowDate", this.transaction.getDisplayDate());
                    contentValues.put("groupId", id1);
                    contentValues.put("name", this.transaction.getNote());
                    contentValues.put("imageFileName", this.transaction.getTag());
                    // Recomputed from the rounded installment, so 333.34 at rate 2 gives 666.68
                    // per row.
                    contentValues.put("mainCurrencyAmount", this.transaction.getExchangeRate().multiply(installmentAmount).toString());
                    contentValues.put("exchangeRate", this.transaction.getExchangeRate().toString());
                    contentValues.put("currencyCode", this.transaction.getCurrencyCode());
                    contentValues.put("transferAmount", this.transaction.getTransferAmount().toString());
                    insertId = db.insert("Transactions", null, contentValues);

                    if (-1 != insertId) {
                        updateAccounts(getTransactionType(this.transaction), installmentAmount);
                    }

                    // The first credit installment becomes the group of the following ones
                    if (Transaction.CREDIT_PAYMENT == this.transaction.getKind() && i == 1) {
                        id1 = insertId;
                    }
                }
            } else if ((Transaction.INCOME_RECURRING == this.transaction.getKind() || Transaction.TRANSFER_RECURRING == this.transaction.getKind() || Transaction.EXPENSE_RECURRING == this.transaction.getKind()) && this.transaction.getOperation() == 0) {
                dateFull = this.transaction.getDate().split("/");
                year = dateFull[2];
                month = dateFull[1];
                day = dateFull[0];
                // Stays 0 until the first insert returns, then holds that row's id for every later
                // occurrence.
                long groupId = 0;

                for (int i = 0; i < this.transaction.getPeriodCount(); i++) {
                    this.transaction.setDate(Utils.applyDateOffset(this.transaction, i, this.transaction.getPeriodType(), Integer.parseInt(day), Integer.parseInt(month), Integer.parseInt(year)));
                    contentValues = new ContentValues();
                    contentValues.put("Date", this.transaction.getDate());
                    contentValues.put("Time", this.transaction.getTime());
                    contentValues.put("Amount", this.transaction.getAmount().toString());

                    if (i == 0) {
                        // The first occurrence is marked with GROUP_HEAD_ID instead of a real
                        // group id.
                        contentValues.put("groupId", Transaction.GROUP_HEAD_ID);
                        contentValues.put("Type", getTransactionType(this.transaction));
                    } else {
                        contentValues.put("Type", getTransactionType(this.transaction));
                        contentValues.put("groupId", groupId);
                    }

                    contentValues.put("Explanation", this.transaction.getDescription());
                    contentValues.put("Category", this.transaction.getCategoryId());
                    contentValues.put("RisingAccount", this.transaction.getFromAccountId());
                    contentValues.put("DecreasingAccount", this.transaction.getToAccountId());
                    contentValues.put("ShowDate", this.transaction.getDisplayDate());
                    contentValues.put("name", this.transaction.getNote());
                    contentValues.put("imageFileName", this.transaction.getTag());
                    // This path stores the main-currency amount as given instead of a computed
                    // product.
                    contentValues.put("mainCurrencyAmount", this.transaction.getMainCurrencyAmount().toString());
                    contentValues.put("exchangeRate", this.transaction.getExchangeRate().toString());
                    contentValues.put("currencyCode", this.transaction.getCurrencyCode());
                    contentValues.put("transferAmount", this.transaction.getTransferAmount().toString());
                    insertId = db.insert("Transactions", null, contentValues);

                    if (-1 != insertId) {
                        // Every occurrence carries the full amount, and through isFuture only
                        // occurrences dated today or earlier change balances now.
                        updateAccounts(getTransactionType(this.transaction), this.transaction.getAmount());
                    }

                    // The first occurrence becomes the group of the following ones
                    if (i == 0) {
                        groupId = insertId;
                    }
                }
            } else {
                // Plain entries, and every entry whose operation is not 0, are saved as this one
                // row.
                contentValues = new ContentValues();
                contentValues.put("Date", this.transaction.getDate());
                contentValues.put("Time", this.transaction.getTime());
                contentValues.put("Amount", this.transaction.getAmount().toString());
                contentValues.put("Type", getTransactionType(this.transaction));
                contentValues.put("Explanation", this.transaction.getDescription());
                contentValues.put("Category", this.transaction.getCategoryId());
                contentValues.put("RisingAccount", this.transaction.getFromAccountId());
                contentValues.put("DecreasingAccount", this.transaction.getToAccountId());
                contentValues.put("ShowDate", this.transaction.getDisplayDate());
                // A single row takes its groupId from getGroupId().
                contentValues.put("groupId", this.transaction.getGroupId());
                contentValues.put("name", this.transaction.getNote());
                contentValues.put("imageFileName", this.transaction.getTag());
                contentValues.put("mainCurrencyAmount", this.transaction.getMainCurrencyAmount().toString());
                contentValues.put("exchangeRate", this.transaction.getExchangeRate().toString());
                contentValues.put("currencyCode", this.transaction.getCurrencyCode());
                contentValues.put("transferAmount", this.transaction.getTransferAmount().toString());
                insertId = db.insert("Transactions", null, contentValues);

                if (-1 != insertId) {
                    updateAccounts(getTransactionType(this.transaction), this.transaction.getAmount());
                }

                this.lastId = insertId;
            }

            if (-1 == insertId) {
                setMessage(AccountCodes.accountCode1405);
            }
        } catch (Exception ex) {
            setMessage(AccountCodes.accountCode1405);
        }
    }

    /**
     * True only when the date is strictly after today. Today counts as not future, and an
     * unparseable date returns false, so its balance effect is applied.
     */
    public Boolean isFuture(Transaction tran) {
        // updateAccounts calls this once per inserted row, each time with that row's own shifted
        // date.
        String currentDate = DateUtils.getCurrentDate();
        String tranDate = tran.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        Date currentDateRes = null;

        try {
            currentDateRes = sdf.parse(currentDate);
            Date tranDateRes = sdf.parse(tranDate);

            if (currentDateRes.compareTo(tranDateRes) < 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Meaningful after a single-row save; after a multi-row save it still holds noValue or the id
     * from an earlier single-row save.
     */
    public long getLastId() {
        return this.lastId;
    }
}
