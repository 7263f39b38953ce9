package com.welnenor.hesaptut.transactions.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.common.CommonUtils;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.ImageUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

/**
 * Copies the form into the transaction and settles image files. It then saves, closing the screen
 * only when the save or update succeeds.
 */
class AddExpenseSaveClick implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseSaveClick(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        BigDecimal total = Utils.parseDecimal(expenseActivity.amountInput
                .getText().toString());

        expenseActivity.transaction.setMode(expenseActivity.mode);
        expenseActivity.transaction.setAmount(total);
        // Balance is reset to the full amount on every save, edits included.
        expenseActivity.transaction.setBalance(total);
        expenseActivity.transaction.setInterestRate(Utils.parseDecimal(expenseActivity.interestRateInput.getText()
                .toString()));
        expenseActivity.transaction.setInstallmentCount(Utils.parseIntOrZero(expenseActivity.installmentCountInput
                .getText().toString()));
        expenseActivity.transaction.setPeriodDuration(Utils.parseIntOrZero(expenseActivity.durationInput.getText()
                .toString()));
        expenseActivity.transaction.setDescription(expenseActivity.descriptionInput.getText().toString());

        BigDecimal exchange = Utils.parseDecimal(expenseActivity.exchangeRateInput.getText()
                .toString());
        expenseActivity.transaction.setExchangeRate(exchange);

        // Converted amount is rate times amount, half-even to two places: 0.5 × 10.01 = 5.005
        // gives 5.00.
        BigDecimal interest = exchange.multiply(total).setScale(2, RoundingMode.HALF_EVEN);
        expenseActivity.transaction.setConvertedAmount(interest);

        if (expenseActivity.linkedItem != null) {
            expenseActivity.transaction.setLinkedItemId(expenseActivity.linkedItem.getId());
        }

        TransactionSaver t = new TransactionSaver();
        t.setContext(expenseActivity.context);
        t.setTransaction(expenseActivity.transaction);
        // The saver is always told EXPENSE; the transaction's own type is overwritten only in the
        // two modes below.
        t.setTransactionType(Transaction.EXPENSE);

        if (ScreenNames.codeThree == expenseActivity.mode
                || ScreenNames.codeTwo == expenseActivity.mode) {
            expenseActivity.transaction.setType(Transaction.EXPENSE);
        }

        if (ScreenNames.codeFour == expenseActivity.mode) {
            expenseActivity.transaction.setStatus(0);
        }

        // Delete the image file which was pointed by the previous transaction if it is not used
        // anymore.
        if (expenseActivity.imageRemoved && expenseActivity.transaction.getId() == 0) {
            // With id 0 the file is deleted at once, without checking other transactions.
            String imagePath = ImageUtils.getImageDirectory()
                    + expenseActivity.transaction.getImageName();
            File imageFile = new File(imagePath);
            imageFile.delete();
            expenseActivity.transaction.setImageName(null);
        } else if (expenseActivity.imageRemoved) {
            if (expenseActivity.transaction.getId() != 0) {
                // For a stored transaction, rows with the same image name are loaded first. The
                // file goes only if at most one, this one, uses it.
                TransactionListLoader loader = new TransactionListLoader();
                loader.setContext(expenseActivity.context);
                loader.setType(Transaction.UNKNOWN_TYPE);
                loader.setImageName(expenseActivity.transaction.getImageName());
                loader.execute();

                @SuppressWarnings("unchecked")
                ArrayList<Transaction> transactions = (ArrayList<Transaction>) loader
                        .getResult();

                // A null result is treated like no other users, so the file is deleted then too.
                if (transactions == null || transactions.size() <= 1) {
                    String imagePath = ImageUtils.getImageDirectory()
                            + expenseActivity.transaction.getImageName();
                    File imageFile = new File(imagePath);
                    imageFile.delete();
                    expenseActivity.transaction.setImageName(null);
                }
            }
        }

        if (!ResultStringUtils.isBlank(expenseActivity.newImagePath)) {
            File oldImage = new File(expenseActivity.newImagePath);

            // If the picked file no longer exists, the image name stays as it was.
            if (oldImage.exists()) {
                File directory = new File(ImageUtils.getImageDirectory());
                Long tsLong = Long.valueOf(new Date().getTime());
                // Names look like transaction_image_<millis>.jpg, from the current time in
                // milliseconds.
                String imageFileName = "transaction_image_" + tsLong
                        + ".jpg";
                // Set before save() so the stored transaction points at the moved file.
                expenseActivity.transaction.setImageName(imageFileName);
                String newFullPath = directory.getAbsolutePath() + "/"
                        + imageFileName;
                oldImage.renameTo(new File(newFullPath));
                oldImage.delete();
            }
        }

        t.save();
        long lastId = t.getSavedId();
        Utils.showToast(t.getResultCode(), expenseActivity.context);

        // On any other result the screen stays open with its data; widgets are refreshed either
        // way.
        if (AccountCodes.SAVE_SUCCESS.equals(t.getResultCode())
                || AccountCodes.UPDATE_SUCCESS.equals(t.getResultCode())) {
            Intent resultData = new Intent();
            resultData.putExtra("newTransactionId", lastId);
            expenseActivity.setResult(Activity.RESULT_OK, resultData);
            expenseActivity.finish();
        }

        CommonUtils.updateWidgets(expenseActivity.context);
    }
}
