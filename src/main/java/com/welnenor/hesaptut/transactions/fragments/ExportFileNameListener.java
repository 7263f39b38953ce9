/*
 * Starts an Excel export of the transaction list as it is currently filtered, once the user has
 * typed a file name. Every filter is copied from the list fragment into a TransactionListLoader:
 * category, account, selected account ids, type, start and end dates, and the explanation keyword.
 * The loader then loads the matching transactions. After that the dialog closes, and the
 * transactions plus a one-element file-name list go to ExcelExportTask.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.tasks.async.ExcelExportTask;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;

import java.util.ArrayList;

class ExportFileNameListener implements View.OnClickListener {
    final TransactionsFragment f;
    final EditText fileNameInput;
    final Dialog d;

    ExportFileNameListener(TransactionsFragment f, EditText fileNameInput, Dialog d) {
        this.f = f;
        this.fileNameInput = fileNameInput;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        String fileName = fileNameInput.getText().toString();

        // Only an exactly empty name is rejected; a name made only of spaces passes. On rejection
        // the dialog stays open so the user can type a name.
        if (fileName.equals("")) {
            Toast.makeText(f.getActivity(), f.getActivity().getString(R.string.fill_filename), Toast.LENGTH_LONG).show();
        } else {
            TransactionListLoader loader = new TransactionListLoader();
            loader.setContext(f.getActivity());
            loader.setCategoryFilter(f.categoryId);
            loader.setAccountFilter(f.accountId);
            loader.setAccountFilters(f.selectedIds);
            loader.setTypeFilter(f.transactionTypeId);
            loader.setStartDate(f.startDate);
            loader.setEndDate(f.endDate);
            loader.setExplanationFilter(f.searchKeyword);
            loader.loadTransactions();

            // Throws ClassCastException if getPayload returns anything other than an ArrayList.
            ArrayList<Transaction> transactions = (ArrayList<Transaction>) loader.getPayload();
            d.dismiss();

            // The file name is wrapped in a list so that both arguments passed to execute are
            // lists.
            ArrayList<String> fileNameList = new ArrayList<>();
            fileNameList.add(fileName);

            ExcelExportTask task = new ExcelExportTask(f.getActivity(), f.getActivity());
            task.execute(transactions, fileNameList);
        }
    }
}
