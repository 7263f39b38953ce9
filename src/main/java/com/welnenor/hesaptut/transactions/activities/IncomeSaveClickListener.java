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

/** Saves the income transaction. */
class IncomeSaveClickListener implements View.OnClickListener {

	final AddIncomeActivity activity;

	IncomeSaveClickListener(final AddIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final BigDecimal amount = Utils.parseDecimal(activity.amountInput
				.getText().toString());
		activity.transaction.setOperation(activity.openMode);
		activity.transaction.setAmount(amount);
		activity.transaction.setTransferAmount(amount);
		activity.transaction.setDescription(activity.descriptionInput.getText()
				.toString());
		activity.transaction.setPeriodCount(Utils.parseIntOrZero(activity.periodDurationInput
				.getText().toString()));
		final BigDecimal rate = Utils.parseDecimal(activity.exchangeRateInput.getText()
				.toString());
		activity.transaction.setExchangeRate(rate);
		// Rounded to two decimals with banker's rounding, e.g. rate 1.5 times amount 10.25 gives
		// 15.375, stored as 15.38.
		final BigDecimal mainCurrencyAmount = (rate.multiply(amount))
				.setScale(2, RoundingMode.HALF_EVEN);
		activity.transaction.setMainCurrencyAmount(mainCurrencyAmount);
		
		// Without an account the currency code is left as it was.
		if (activity.account != null)
			activity.transaction.setCurrencyCode(activity.account.getCurrency());
		final TransactionSaver transactionSaver = new TransactionSaver();
		transactionSaver.setType(Transaction.INCOME);
		transactionSaver.setTransaction(activity.transaction);
		transactionSaver.setContext(activity.context);
		
		// These operation types store the transaction as income
		if ((ScreenNames.operationRealizeNow == activity.openMode)
				|| (ScreenNames.operationFromTemplate == activity.openMode)) {
			activity.transaction.setKind(Transaction.INCOME);
			
		}
		// This operation type resets the group id to zero
		if (ScreenNames.operationDuplicate == activity.openMode) {
			activity.transaction.setGroupId(0);
		}

		// Delete Image, if the transaction contains an image
		if ((activity.imageRemoved) && (activity.transaction.getId() == 0)) {
			final String file = ImageUtils.getImageDirectory()
					+ activity.transaction.getTag();
			final File f = new File(file);
			f.delete();
			activity.transaction.setTag(null);
		} else if ((activity.imageRemoved)
				&& (activity.transaction.getId() != 0)) {
			// check and delete this image, if this is the last transaction
			// containing it
			final TransactionListLoader ltl = new TransactionListLoader();
			ltl.setContext(activity.context);
			ltl.setTypeFilter(Transaction.UNKNOWN_TYPE);
			ltl.setImageFileNameFilter(activity.transaction.getTag());
			ltl.loadTransactions();
			final ArrayList<Transaction> list = (ArrayList<Transaction>) ltl
					.getPayload();
			// Another match means another transaction still uses the file, so it is kept; it is
			// deleted only when nothing loads or this is the sole match.
			if (list == null || list.size() <= 1) {
				// last transaction with image, delete image
				final String file = ImageUtils.getImageDirectory()
						+ activity.transaction.getTag();
				final File f = new File(file);
				f.delete();
			}
			activity.transaction.setTag(null);
		}

		// Rename the image and set the tag for transaction
		if (!ResultStringUtils.isBlank(activity.imagePath)) {
			final File sourceFile = new File(activity.imagePath);
			if (sourceFile.exists()) {
				final File receiptDir = new File(ImageUtils.getImageDirectory());
				// The millisecond timestamp keeps names distinct between saves; the tag holds only
				// the name, and the directory is prefixed again on delete.
				final String fileName = "transaction_image_"
						+ (new Date()).getTime() + ".jpg";
				activity.transaction.setTag(fileName);
				final String newFile = receiptDir.getAbsolutePath() + "/"
						+ fileName;
				try {
					// A rename fails across storage volumes; the picture is copied there instead.
					if (!sourceFile.renameTo(new File(newFile))) {
						BackupManager.copyRecursive(sourceFile, new File(newFile));
					}
					sourceFile.delete();
				} catch (final IOException e) {
					// Not copied: the picked file stays and the record names no missing file.
					activity.transaction.setTag(null);
				}
			}
		}

		// Saving comes after all tag changes, so the stored row names the moved file, or null once
		// its image is deleted.
		transactionSaver.save();
		final long id = transactionSaver.getLastId();
		final String message = transactionSaver.getMessage();
		Utils.showToast(message, activity.context);
		// finish after save for these result messages
		if (transactionSaver.getMessage().equals(AccountCodes.accountCode1410)||
				transactionSaver.getMessage().equals(AccountCodes.accountCode1411)){
			
			final Intent intent = new Intent();
			intent.putExtra("newTransactionId", id);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();						
		}

		// Widgets are refreshed on every click, whether or not the screen closed.
		CommonUtils.updateWidgets(activity.context);
	}
}
