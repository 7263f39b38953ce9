/*
 * Handles the crop screen's save button. It takes the cropped region from the crop view, writes it
 * to a temporary file through the activity's saveTempImage, frees both bitmaps and returns the
 * file's absolute path with RESULT_OK.
 */
package com.welnenor.hesaptut.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.edmodo.cropper.CropImageView;

import java.io.File;

class CropSaveClickListener implements View.OnClickListener {
    final CropImageActivity cropActivity;
    final CropImageView cropView;

    CropSaveClickListener(CropImageActivity activity, CropImageView view){
        cropActivity = activity;
        cropView = view;
    }

    @Override
    public void onClick(View view) {
        cropActivity.croppedBitmap = cropView.getCroppedImage();

        // The file is written before the bitmaps are recycled because saveTempImage needs the
        // cropped pixels.
        File imgFile = cropActivity.saveTempImage(cropActivity.croppedBitmap);

        cropActivity.bitmap.recycle();
        cropActivity.bitmap = null;

        cropActivity.croppedBitmap.recycle();
        cropActivity.croppedBitmap = null;

        Intent intent = new Intent();
        // Although the key says "Uri", the value stored here is a plain filesystem path.
        intent.putExtra("transactionImageUri", imgFile.getAbsolutePath());
        cropActivity.setResult(Activity.RESULT_OK, intent);
        cropActivity.finish();
    }
}
