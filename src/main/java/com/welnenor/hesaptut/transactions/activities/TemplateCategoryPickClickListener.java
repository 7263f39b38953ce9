package com.welnenor.hesaptut.transactions.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.category.activities.SelectCategoryActivity;

/**
 * Opens the category picker with the current transaction type and previous category id. The answer
 * comes back under CATEGORY_REQUEST.
 */
class TemplateCategoryPickClickListener implements View.OnClickListener {

    final AddTemplateActivity templateActivity;

    TemplateCategoryPickClickListener(AddTemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(templateActivity, SelectCategoryActivity.class);
        intent.putExtra("selectedTransactionType", templateActivity.templateType);
        intent.putExtra("previousSelectedCategoryId", templateActivity.transaction.getCategoryId());
        templateActivity.startActivityForResult(intent, AddTemplateActivity.CATEGORY_REQUEST);
    }
}
