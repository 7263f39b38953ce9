package com.welnenor.hesaptut.transactions.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.common.CommonUtils;
import com.welnenor.hesaptut.common.backup.BackupManager;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.ImageUtils;
import com.welnenor.hesaptut.common.currency.AccountCodes;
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

/**
 * Builds the transfer from the form, moves or deletes its image file, saves it and closes the
 * screen only on success.
 */
class TransferSaveClickListener implements View.OnClickListener {

    final AddTransferActivity transferActivity;

    TransferSaveClickListener(AddTransferActivity transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        BigDecimal amount = Utils.parseDecimal(
                transferActivity.amountInput.getText().toString());
        BigDecimal exchangeRate = Utils.parseDecimal(
                transferActivity.exchangeRateInput.getText().toString());
        transferActivity.transaction.setExchangeRate(exchangeRate);
        // The converted value is rounded up to cents, e.g. 100 × 1.23456 = 123.456 gives 123.46.
        BigDecimal transferAmount = exchangeRate.multiply(amount);
        transferAmount = transferAmount.setScale(2, BigDecimal.ROUND_CEILING);
        if(transferActivity.isReversed) {
            // With the inverse rate, the stored rate is its reciprocal to five places, e.g. 4
            // becomes 0.25000, and the two amounts swap places. A zero rate is kept, so the zero
            // amount it gives is refused by the saver.
            if (exchangeRate.compareTo(BigDecimal.ZERO) != 0) {
                exchangeRate = BigDecimal.ONE.divide(exchangeRate, 5, RoundingMode.HALF_EVEN);
            }
            transferActivity.transaction.setExchangeRate(exchangeRate);
            transferActivity.transaction.setTransferAmount(amount);
            transferActivity.transaction.setAmount(transferAmount);
        } else {
            transferActivity.transaction.setTransferAmount(transferAmount);
            transferActivity.transaction.setAmount(amount);
        }
        // The main-currency amount takes the side whose account name equals the base currency. When
        // neither side matches, or an account is missing, the main-currency field is used as typed.
        if(transferActivity.expenseAccount != null && transferActivity.expenseAccount.getCurrency()
                .equals(transferActivity.mainCurrency)) {
            transferActivity.transaction.setMainCurrencyAmount(transferActivity.transaction.getAmount());
        } else {
            if(transferActivity.incomeAccount != null && transferActivity.incomeAccount.getCurrency()
                    .equals(transferActivity.mainCurrency)) {
                transferActivity.transaction.setMainCurrencyAmount(transferActivity.transaction.getTransferAmount());
            } else {
                transferActivity.transaction.setMainCurrencyAmount(Utils.parseDecimal(
                        transferActivity.mainCurrencyAmountInput.getText().toString()));
            }
        }
        // The operation records which screen action produced this transfer.
        transferActivity.transaction.setOperation(transferActivity.transactionMode);
        transferActivity.transaction.setDescription(transferActivity.descriptionInput.getText().toString());
        transferActivity.transaction.setPeriodCount(Utils.parseIntOrZero(transferActivity.periodDurationInput.getText().toString()));
        if(transferActivity.expenseAccount != null) {
            transferActivity.transaction.setCurrencyCode(transferActivity.expenseAccount.getCurrency());
        }
        TransactionSaver saver = new TransactionSaver();
        saver.setTransaction(transferActivity.transaction);
        saver.setType(Transaction.TRANSFER);
        saver.setContext(transferActivity.context);
        // operationRealizeNow and operationFromTemplate force the kind to TRANSFER.
        if(ScreenNames.operationRealizeNow == transferActivity.transactionMode
                || ScreenNames.operationFromTemplate == transferActivity.transactionMode) {
            transferActivity.transaction.setKind(Transaction.TRANSFER);
        }
        if(ScreenNames.operationDuplicate == transferActivity.transactionMode) {
            transferActivity.transaction.setGroupId(0);
        }
        // An unsaved transaction (id 0) deletes the image file at once and drops the tag.
        if(transferActivity.imageRemoved && transferActivity.transaction.getId() == 0) {
            String imagePath = ImageUtils.getImageDirectory() +
                    transferActivity.transaction.getTag();
            File imageDirectory = new File(imagePath);
            imageDirectory.delete();
            transferActivity.transaction.setTag(null);
        } else if(transferActivity.imageRemoved && transferActivity.transaction.getId() != 0) {
            // The image file is deleted only when no other transaction uses it
            TransactionListLoader loader = new TransactionListLoader();
            loader.setContext(transferActivity.context);
            loader.setTypeFilter(Transaction.UNKNOWN_TYPE);
            loader.setImageFileNameFilter(transferActivity.transaction.getTag());
            loader.loadTransactions();
            ArrayList<Transaction> transactions = (ArrayList<Transaction>) loader.getPayload();
            // A null list or a single match is treated as unused, so the file is removed.
            if(transactions == null || transactions.size() <= 1) {
                String imagePath = ImageUtils.getImageDirectory() +
                        transferActivity.transaction.getTag();
                File imageDirectory = new File(imagePath);
                imageDirectory.delete();
            }
            transferActivity.transaction.setTag(null);
        }
        // A newly picked image is moved into the image directory under a time-stamped name such as
        // transaction_image_<millis>.jpg. The tag is set before save so the record points at the
        // moved file.
        if(!ResultStringUtils.isBlank(transferActivity.imageUri)) {
            File temp = new File(transferActivity.imageUri);
            if (temp.exists()) {
                File fileDirectory = new File(ImageUtils.getImageDirectory());
                String imageName = "transaction_image_" + new Date().getTime() + ".jpg";
                transferActivity.transaction.setTag(imageName);
                String imagePath = fileDirectory.getAbsolutePath() + "/" + imageName;
                File imageFile = new File(imagePath);
                try {
                    // A rename fails across storage volumes; the picture is copied there instead.
                    if (!temp.renameTo(imageFile)) {
                        BackupManager.copyRecursive(temp, imageFile);
                    }
                    temp.delete();
                } catch (IOException e) {
                    // Not copied: the picked file stays and the record names no missing file.
                    transferActivity.transaction.setTag(null);
                }
            }
        }
        // Save runs after every tag change, so the stored record matches the files on disk.
        saver.save();
        long id = saver.getLastId();
        Utils.showToast(saver.getMessage(), transferActivity.context);
        // The screen closes only on insert or update success. Otherwise it stays open after the
        // toast.
        if(AccountCodes.accountCode1414.equals(saver.getMessage()) || AccountCodes.accountCode1415.equals(saver.getMessage())) {
            Intent intent = new Intent();
            intent.putExtra("newTransactionId", id);
            transferActivity.setResult(Activity.RESULT_OK, intent);
            transferActivity.finish();
        }
        // Widgets refresh after every attempt, including a failed save.
        CommonUtils.updateWidgets(transferActivity.context);
    }
}
