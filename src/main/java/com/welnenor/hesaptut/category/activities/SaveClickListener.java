/*
 * Save handler for AddCategoryActivity. It copies the typed name into the activity's shared
 * category, inserts it with InsertCategoryTask and shows the task's message as a toast. Only when
 * that message equals accountCode1301 does it return RESULT_OK and finish, which is what makes
 * SelectCategoryActivity reload. Any other message leaves the form open so the user can change it
 * and save again.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welnenor.hesaptut.category.db.InsertCategoryTask;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.Utils;

class SaveClickListener implements View.OnClickListener {
    final AddCategoryActivity activity;
    final EditText nameText;

    SaveClickListener(AddCategoryActivity addCategoryActivity, EditText editText) {
        activity = addCategoryActivity;
        nameText = editText;
    }

    @Override
    public void onClick(View view) {
        // Type and parent are already set on the category by the spinner listeners, so only the
        // name is read here.
        activity.category.setName(nameText.getText().toString());

        InsertCategoryTask insertCategoryTask = new InsertCategoryTask();
        insertCategoryTask.setContext(activity.context);
        insertCategoryTask.setCategory(activity.category);
        insertCategoryTask.insert();

        String result = insertCategoryTask.getMessage();
        Utils.showToast(result, activity.context);

        if (AccountCodes.accountCode1301.equals(insertCategoryTask.getMessage())) {
            Intent resultIntent = new Intent();
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }
}
