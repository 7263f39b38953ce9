/*
 * Handles the crop screen's rotate button. Each press turns the image in the crop view by -90
 * degrees, and repeated presses add up.
 */
package com.welnenor.hesaptut.common.activities;

import android.view.View;

import com.edmodo.cropper.CropImageView;

class CropRotateClickListener implements View.OnClickListener {
    final CropImageActivity cropActivity;
    final CropImageView cropView;

    CropRotateClickListener(CropImageActivity activity, CropImageView view){
        cropActivity = activity;
        cropView = view;
    }

    @Override
    public void onClick(View v) {
        // Without a crop view the press is ignored.
        if (cropView != null) {
            cropView.rotateImage(-90);
        }

    }

}
