/*
 * Save button of the category edit screen. It copies the name field into the activity's category,
 * writes the category through CategoryUpdater and shows the updater's message. The screen closes
 * with RESULT_OK only on code 1312.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Activity;
import android.view.View;

import com.welnenor.hesaptut.category.db.CategoryUpdater;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.Utils;

class SaveCategoryClickListener implements View.OnClickListener {
	
	final UpdateCategoryActivity activity;
	
	SaveCategoryClickListener(UpdateCategoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.category.setName(activity.nameInput.getText().toString());
		CategoryUpdater categoryUpdater = new CategoryUpdater();
		categoryUpdater.setCategory(activity.category);
		categoryUpdater.setContext(activity.context);
		categoryUpdater.update();
		
		Utils.showToast(categoryUpdater.getMessage(), activity.context );
		
		// Any other code keeps the screen open with the edited values, so the user can correct
		// them after the toast.
		if( categoryUpdater.getMessage().equals(AccountCodes.accountCode1312)){
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		

	}

}
