/*
 * Opens the category picker on click, and the chosen category comes back to the activity's
 * onActivityResult under CATEGORY_REQUEST_CODE.
 */
package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.activities.SelectCategoryActivity;

class AddExpenseCategoryClick implements View.OnClickListener {

    final AddExpenseActivity expenseActivity;

    AddExpenseCategoryClick(AddExpenseActivity expenseActivity) {
        this.expenseActivity = expenseActivity;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent(expenseActivity,
                SelectCategoryActivity.class);
        // Category.EXPENSE tells the picker which transaction type the list is for, and the
        // current category id lets it mark the previous choice.
        startIntent.putExtra("selectedTransactionType", Category.EXPENSE);
        startIntent.putExtra("previousSelectedCategoryId",
                expenseActivity.transaction.getCategoryId());
        expenseActivity.startActivityForResult(startIntent,
                AddExpenseActivity.CATEGORY_REQUEST_CODE);
    }
}
