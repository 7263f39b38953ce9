/*
 * OK button of the move-transactions dialog. It first moves the category's transactions to
 * moveTargetId, the value the spinner listener last stored on the activity. Only when that move
 * succeeds does it delete the category. A successful delete reloads the current level and closes
 * the dialog. It also sets RESULT_CATEGORY_DELETED when the deleted id was the caller's selection.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Dialog;
import android.view.View;

import com.welnenor.hesaptut.category.db.DeleteCategoryTask;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.transactions.tasks.CategoryReassigner;

class ConfirmDeleteClickListener implements View.OnClickListener {

	final DeleteCategoryClickListener handler;
	final  Dialog dialog;
	
	ConfirmDeleteClickListener(DeleteCategoryClickListener handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	
	@Override
	public void onClick(View v) {
	
		
		
		// Reassign transactions
		CategoryReassigner categoryReassigner = new CategoryReassigner();
		categoryReassigner.setOldCategoryId( handler.categoryId );
		// moveTargetId holds whatever MoveSpinnerItemSelectedListener last wrote; if the spinner
		// never reported a selection, the activity's earlier value is used.
		categoryReassigner.setNewCategoryId( handler.activity.moveTargetId );
		categoryReassigner.setContext( handler.activity.context );
		categoryReassigner.reassignCategory();
		
		// Any message other than 1402 means the move did not happen, so the message is shown and
		// the delete is skipped, with the dialog left open.
		if(!AccountCodes.accountCode1402.equals(categoryReassigner.getMessage())){
			
			Utils.showToast(categoryReassigner.getMessage(), handler.activity.context );
			
		}else{
		
			// Delete category only
			DeleteCategoryTask deleteCategoryTask = new DeleteCategoryTask();
			deleteCategoryTask.setCategoryId( handler.categoryId );
			deleteCategoryTask.setContext( handler.activity.context );
			deleteCategoryTask.delete();
			Utils.showToast(deleteCategoryTask.getMessage(), handler.activity.context);
			// On a failed delete the toast above has already shown the error and the dialog stays
			// open.
			if (deleteCategoryTask.getMessage().equals(AccountCodes.accountCode1309)) {
		
				handler.activity.loadCategories(handler.activity.currentParentId);
				dialog.dismiss();
				if(handler.categoryId==handler.activity.previousCategoryId){
					handler.activity.setResult(SelectCategoryActivity.RESULT_CATEGORY_DELETED, handler.activity.resultIntent);
				}
			}
		}
		
		
	}

}
