/*
 * Saves the expense form. It copies amount, down payment, installment and period counts,
 * description and exchange rate onto the activity's transaction, and derives the main-currency
 * amount. It then sets kind, group id and image tag for the current mode before TransactionSaver
 * stores it. A removed picture's file is deleted or kept by how many transactions still name it,
 * and a newly picked picture is moved into the image directory under a time-stamped name. The
 * saver's message goes to Utils.showToast after every save, and only two message codes close the
 * screen with a result.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.common.CommonUtils;
import com.welnenor.hesaptut.common.backup.BackupManager;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.ImageUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

class AddExpenseSaveClick implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseSaveClick(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        BigDecimal total = Utils.parseDecimal(expenseActivity.amountField
                .getText().toString());

        expenseActivity.transaction.setOperation(expenseActivity.transactionMode);
        expenseActivity.transaction.setAmount(total);
        // The transfer amount is reset to the full amount on every save, edits included.
        expenseActivity.transaction.setTransferAmount(total);
        expenseActivity.transaction.setDownPayment(Utils.parseDecimal(expenseActivity.cashAmountField.getText()
                .toString()));
        expenseActivity.transaction.setInstallments(Utils.parseIntOrZero(expenseActivity.installmentAmountField
                .getText().toString()));
        expenseActivity.transaction.setPeriodCount(Utils.parseIntOrZero(expenseActivity.periodDurationField.getText()
                .toString()));
        expenseActivity.transaction.setDescription(expenseActivity.descriptionField.getText().toString());

        BigDecimal exchange = Utils.parseDecimal(expenseActivity.exchangeRateField.getText()
                .toString());
        expenseActivity.transaction.setExchangeRate(exchange);

        // The rate multiplies the entered amount, rounded HALF_EVEN to 2 places: 1.5 × 10.25 =
        // 15.375 becomes 15.38.
        BigDecimal mainCurrencyAmount = exchange.multiply(total).setScale(2, RoundingMode.HALF_EVEN);
        expenseActivity.transaction.setMainCurrencyAmount(mainCurrencyAmount);

        // With no account picked, the currency code keeps whatever value the transaction already
        // had.
        if (expenseActivity.selectedAccount != null) {
            expenseActivity.transaction.setCurrencyCode(expenseActivity.selectedAccount.getCurrency());
        }

        TransactionSaver t = new TransactionSaver();
        t.setContext(expenseActivity.context);
        t.setTransaction(expenseActivity.transaction);
        t.setType(Transaction.EXPENSE);

        // Realizing now or saving from a template sets the kind to plain EXPENSE, whatever
        // recurring kind it had.
        if (ScreenNames.operationRealizeNow == expenseActivity.transactionMode
                || ScreenNames.operationFromTemplate == expenseActivity.transactionMode) {
            expenseActivity.transaction.setKind(Transaction.EXPENSE);
        }

        // A duplicate has its group id set to 0 rather than keeping the source's.
        if (ScreenNames.operationDuplicate == expenseActivity.transactionMode) {
            expenseActivity.transaction.setGroupId(0);
        }

        // Delete the image file which was pointed by the previous transaction if it is not used
        // anymore.
        if (expenseActivity.imageRemoved && expenseActivity.transaction.getId() == 0) {
            // With id 0 the file is deleted without the shared-use check below, and the tag is
            // cleared.
            String imagePath = ImageUtils.getImageDirectory()
                    + expenseActivity.transaction.getTag();
            File imageFile = new File(imagePath);
            imageFile.delete();
            expenseActivity.transaction.setTag(null);
        } else if (expenseActivity.imageRemoved) {
            if (expenseActivity.transaction.getId() != 0) {
                // Loads every transaction of any type whose image file name equals this tag, to
                // count how many share the file.
                TransactionListLoader loader = new TransactionListLoader();
                loader.setContext(expenseActivity.context);
                loader.setTypeFilter(Transaction.UNKNOWN_TYPE);
                loader.setImageFileNameFilter(expenseActivity.transaction.getTag());
                loader.loadTransactions();

                @SuppressWarnings("unchecked")
                ArrayList<Transaction> transactions = (ArrayList<Transaction>) loader
                        .getPayload();

                // The file is deleted only for zero or one match; with two matches, such as a
                // transaction and a copy sharing the picture, it is kept.
                if (transactions == null || transactions.size() <= 1) {
                    String imagePath = ImageUtils.getImageDirectory()
                            + expenseActivity.transaction.getTag();
                    File imageFile = new File(imagePath);
                    imageFile.delete();
                }
                // The tag is cleared whether or not the file was deleted, so this transaction
                // stops naming it.
                expenseActivity.transaction.setTag(null);
            }
        }

        if (!ResultStringUtils.isBlank(expenseActivity.transactionImageUri)) {
            File oldImage = new File(expenseActivity.transactionImageUri);

            if (oldImage.exists()) {
                File directory = new File(ImageUtils.getImageDirectory());
                Long tsLong = Long.valueOf(new Date().getTime());
                String imageFileName = "transaction_image_" + tsLong
                        + ".jpg";
                // The tag is set before the move so that the IOException handler below can undo
                // it.
                expenseActivity.transaction.setTag(imageFileName);
                String newFullPath = directory.getAbsolutePath() + "/"
                        + imageFileName;
                try {
                    // A rename fails across storage volumes; the picture is copied there instead.
                    if (!oldImage.renameTo(new File(newFullPath))) {
                        BackupManager.copyRecursive(oldImage, new File(newFullPath));
                    }
                    // After a successful rename the old path no longer exists and this delete has
                    // no effect; it only removes the source after a copy.
                    oldImage.delete();
                } catch (IOException e) {
                    // Not copied: the picked file stays and the record names no missing file.
                    expenseActivity.transaction.setTag(null);
                }
            }
        }

        t.save();
        // lastId is read right after save and handed back to the caller as newTransactionId.
        long lastId = t.getLastId();
        Utils.showToast(t.getMessage(), expenseActivity.context);

        // Only these two message codes close the screen with RESULT_OK; any other message leaves
        // the form open after its toast.
        if (AccountCodes.accountCode1412.equals(t.getMessage())
                || AccountCodes.accountCode1413.equals(t.getMessage())) {
            Intent resultData = new Intent();
            resultData.putExtra("newTransactionId", lastId);
            expenseActivity.setResult(Activity.RESULT_OK, resultData);
            expenseActivity.finish();
        }

        // Widgets are refreshed whether or not the save closed the activity.
        CommonUtils.updateWidgets(expenseActivity.context);
    }
}
