/*
 * Handles a tap on the income button of the category report. When the report is showing expenses,
 * it switches the owner to income and swaps the button highlights. It then shows an average over
 * the owner's current secondaryEntries, fills the list from a new report task, and finally calls
 * refreshData to reload the chart, average and list for the new type. It reads and writes the
 * fragment's package-private fields directly, so the listener relies on the fragment's views being
 * found before it is registered.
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

class CategoryIncomeClickListener implements View.OnClickListener {

    final CategoryReportsFragment owner;
    final TextView incomeView;
    final TextView expenseView;

    CategoryIncomeClickListener(CategoryReportsFragment fragment, TextView income, TextView expense){
        owner = fragment;
        incomeView = income;
        expenseView = expense;
    }

    @Override
    public void onClick(View v) {
        // A tap while income is already selected does nothing, so no reload runs.
        if(owner.type == Transaction.EXPENSE){
            owner.type = Transaction.INCOME;

            incomeView.setBackgroundColor(owner.getResources().getColor(R.color.soft_blue));
            expenseView.setBackgroundColor(owner.getResources().getColor(R.color.dark_grey));

            BigDecimal categoryTotal = BigDecimal.ZERO;
            BigDecimal average;

            for (ReportEntry entry : (ArrayList<ReportEntry>) owner.secondaryEntries) {
                categoryTotal = categoryTotal.add(entry.getAmount());
            }

            // An empty list would make divide throw ArithmeticException, so zero is shown instead.
            // For example, amounts 10, 20 and 5 give 35 / 3 = 11.67 at scale 2 with half-even
            // rounding.
            if (owner.secondaryEntries.size() != 0) {
                average = categoryTotal.divide(new BigDecimal(owner.secondaryEntries.size()), 2, BigDecimal.ROUND_HALF_EVEN);
            } else {
                average = BigDecimal.ZERO;
            }

            owner.averageText.setText(CurrencyUtils.formatCurrency(average, owner.currencySymbol));

            // The task gets the new type and the total summed above, and its payload becomes the
            // list's data.
            TransactionReportTask task = new TransactionReportTask();
            task.setContext(owner.getContext());
            task.setPeriod(owner.period);
            task.setTransactionType(owner.type);
            task.setCategoryId(owner.categoryId);
            task.setTotal(categoryTotal);
            task.execute();

            ArrayList entries = (ArrayList) task.getPayload();
            ReportAdapter adapter = new ReportAdapter(owner.getActivity(), entries);
            owner.listView.setAdapter(adapter);

            owner.refreshData();
        }
    }
}
