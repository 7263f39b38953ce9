/*
 * Handles the expense toggle on the category report. It switches the shared fragment's type to
 * expense if it was income, recolours both toggles and recomputes the average over the fragment's
 * primaryEntries. It then rebuilds the list through TransactionReportTask and asks the fragment to
 * refresh. Everything it reads and writes lives on CategoryReportsFragment, so the fragment's
 * fields must be set before a click.
 */
package com.welnenor.hesaptut.reports.fragments;

import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.reports.ReportEntry;
import com.welnenor.hesaptut.reports.adapter.ReportAdapter;
import com.welnenor.hesaptut.reports.builders.TransactionReportTask;
import com.welnenor.hesaptut.transactions.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;

class CategoryExpenseClickListener implements View.OnClickListener {

    final CategoryReportsFragment fragment;
    final TextView expenseView;
    final TextView incomeView;

    CategoryExpenseClickListener(CategoryReportsFragment fragment, TextView expenseView, TextView incomeView) {
        this.fragment = fragment;
        this.expenseView = expenseView;
        this.incomeView = incomeView;
    }

    @Override
    public void onClick(View v) {
        // Only the type and the colours change inside this branch. The average and the list below
        // are rebuilt on every click, even when expense was already selected.
        if (fragment.type == Transaction.INCOME) {
            fragment.type = Transaction.EXPENSE;
            expenseView.setBackgroundColor(fragment.getResources().getColor(R.color.soft_blue));
            incomeView.setBackgroundColor(fragment.getResources().getColor(R.color.dark_grey));
        }

        BigDecimal average;
        BigDecimal total = BigDecimal.ZERO;
        for (ReportEntry entry : (ArrayList<ReportEntry>) fragment.primaryEntries) {
            total = total.add(entry.getAmount());
        }

        average = BigDecimal.ZERO;

        // An empty list keeps the average at zero and avoids dividing by zero. Otherwise the mean
        // is rounded half-even to two places: entries 10, 20 and 5 give 35 / 3 = 11.666…, shown as
        // 11.67.
        if (fragment.primaryEntries.size() != 0)
            average = total.divide(new BigDecimal(fragment.primaryEntries.size()), 2, BigDecimal.ROUND_HALF_EVEN);

        fragment.averageText.setText(CurrencyUtils.formatCurrency(average, fragment.currencySymbol));

        TransactionReportTask reportBuilder = new TransactionReportTask();
        reportBuilder.setContext(fragment.getActivity());
        reportBuilder.setPeriod(fragment.period);
        reportBuilder.setTransactionType(fragment.type);
        reportBuilder.setCategoryId(fragment.categoryId);
        reportBuilder.setTotal(total);

        // The builder carries the period, type, category and the total summed above. Its payload
        // becomes the new adapter, replacing whatever the list showed before.
        reportBuilder.execute();

        ArrayList<ReportEntry> result = (ArrayList<ReportEntry>) reportBuilder.getPayload();
        ReportAdapter adapter = new ReportAdapter(fragment.getActivity(), result);
        fragment.listView.setAdapter(adapter);

        fragment.refreshData();
    }

}
