/*
 * Handles the crop screen's cancel button. It frees the full-size bitmap, reports RESULT_CANCELED
 * with no data and closes CropImageActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.app.Activity;
import android.view.View;

class CropCancelClickListener implements View.OnClickListener {
    final CropImageActivity cropActivity;

    CropCancelClickListener(CropImageActivity activity){
        cropActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // recycle() needs a non-null bitmap, so cancel must not run after the bitmap has already
        // been freed and nulled.
        cropActivity.bitmap.recycle();
        cropActivity.bitmap = null;
        cropActivity.setResult(Activity.RESULT_CANCELED);
        cropActivity.finish();
    }
}
