/*
 * Builds the bitmap to crop and shows it in a crop view fixed to a 9:16 ratio. For a gallery
 * request, the image at the passed uri is first written to a shared temp file. That file is read
 * back through a sampled decode with 960 and 540 as the requested size, then deleted. Done, cancel
 * and rotate buttons get listeners that share this activity and the crop view. If nothing can be
 * decoded, the activity ends with RESULT_CANCELED.
 */
package com.welnenor.hesaptut.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import com.edmodo.cropper.CropImageView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.ImageUtils;

import java.io.File;

public class CropImageActivity extends Activity {

    // image uri for the selected image
    private Uri imageUri;
    // bitmap for the selected image
    private Bitmap sourceBitmap;
    // context for this activity.
    private Context activityContext;
    //variables for cropping process.
    Bitmap croppedBitmap, bitmap;
    /**
     * Static, so every instance writes the same name, and each saveTempImage call targets the same
     * temp.png path.
     */
    private static String fileName = "temp";

    final File saveTempImage(Bitmap image) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // save image in the public Pictures directory
        File file = new File(pictures, CropImageActivity.fileName + ".png");

        // save bitmap
        ImageUtils.saveBitmap(image, file);

        return file;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_image);

        CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        Intent intent = getIntent();
        String prevImageUri = intent.getStringExtra("selectedUri");
        String invoker = intent.getStringExtra("whereFrom");

        // When whereFrom is not "fromGallery", nothing here writes this file, so the read below
        // sees whatever it already holds.
        File tempFile = ImageUtils.getTempImageFile();

        if ("fromGallery".equals(invoker)) {
            imageUri = Uri.parse(prevImageUri);

            this.sourceBitmap = ImageUtils.loadBitmapFromUri(imageUri, activityContext);

            // An image that cannot be read gives no bitmap, so nothing is saved for the read below.
            if (sourceBitmap != null) {
                ImageUtils.saveBitmap(sourceBitmap, tempFile);
                // The full-size bitmap is freed once written; the view only gets the sampled copy
                // read back at the next step.
                sourceBitmap.recycle();
            }

        }

        this.bitmap = ImageUtils.loadSampledBitmap(tempFile.getAbsolutePath(), 960, 540);

        // The delete comes before the null check, so the temp file is removed whether or not
        // decoding worked.
        tempFile.delete();
        if (bitmap == null) {
            Log.d("hspError", "Converted bitmap is null");
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            // 2: guidelines always shown
            cropImageView.setGuidelines(2);
            // Width 9 to height 16 keeps the crop frame portrait.
            cropImageView.setAspectRatio(9, 16);
            cropImageView.setImageBitmap(bitmap);

            findViewById(R.id.btn_done).setOnClickListener(new CropSaveClickListener(this, cropImageView));
            findViewById(R.id.btn_cancel).setOnClickListener(new CropCancelClickListener(this));
            findViewById(R.id.rotateImage).setOnClickListener(new CropRotateClickListener(this, cropImageView));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true still lets the empty menu be shown.
        return true;
    }

}
