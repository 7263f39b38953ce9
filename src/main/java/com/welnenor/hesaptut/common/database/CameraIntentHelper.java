package com.welnenor.hesaptut.common.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welnenor.hesaptut.common.util.ImageUtils;

import java.io.File;
import java.io.IOException;

/**
 * Starts the system camera to write a photo into a temp file. The context must be an Activity,
 * because startCamera casts it.
 */
public class CameraIntentHelper {

    Context context;

    File photoFile = null;

    public CameraIntentHelper(Context context) {
        this.context = context;
    }

    private void createPhotoFile() throws IOException {
        photoFile = ImageUtils.getTempImageFile();
    }

    /**
     * Does nothing if no file was created. Otherwise it removes the most recent file only.
     */
    public void deletePhotoFile() {
        if (photoFile != null)
            photoFile.delete();
    }

    /**
     * Nothing starts if no camera app resolves the intent or the file cannot be created.
     */
    public void startCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                createPhotoFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera app write the full image to this file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }
}
