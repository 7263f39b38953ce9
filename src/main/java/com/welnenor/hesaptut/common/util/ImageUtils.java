/*
 * Loads, downsamples and saves photos: images can be read whole from a content Uri or decoded from
 * a file path at a reduced size, and JPEGs are written into an images directory on external
 * storage. loadSampledBitmap reads the file twice, first for its dimensions, which
 * calculateInSampleSize turns into a power-of-two reduction factor, and then for the pixels.
 * Failures are logged and surface as null results rather than exceptions.
 */
package com.welnenor.hesaptut.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Needs outWidth and outHeight from a bounds-only decode. The factor doubles while both half
     * sides divided by it still exceed the request, so the decoded size never drops below it; e.g.
     * 4000x3000 for 800x600 goes 1, 2, 4 and stops because 375 is not above 600, decoding at
     * 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the full-size image with no sampling, and returns null only on IOException.
     */
    public static Bitmap loadBitmapFromUri(Uri imageUri, Context context) {
        try {
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        } catch (IOException e) {
            Log.d("ImageUtils", "Error reading image: " + e.getMessage());
        }

        return null;
    }

    public static Bitmap loadSampledBitmap(String imagePath, int width, int height) {
        Bitmap image = null;
        InputStream is = null;

        try {
            is = new FileInputStream(new File(imagePath));

            // First decode boundaries
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the dimensions are read into options and no pixels
            // are allocated.
            BitmapFactory.decodeStream(is, null, options);


            // Decode with sample size
            final BitmapFactory.Options sOptions = new BitmapFactory.Options();
            sOptions.inSampleSize = ImageUtils.calculateInSampleSize(options, width, height);

            // The bounds pass has consumed the stream, so it is closed and reopened; clearing the
            // reference keeps finally from closing it a second time if reopening fails.
            is.close();
            is = null;

            is = new FileInputStream(new File(imagePath));
            image = BitmapFactory.decodeStream(is, null, sOptions);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return image;
    }

    public static String getImageDirectory() {
        File baseDir = Environment.getExternalStorageDirectory();
        File filePath = new File(baseDir.getAbsolutePath() + "/HesapTut/images/transactions/");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        try {
            // An empty .nomedia file keeps Android's media scanner from listing these images in
            // galleries.
            File nomedia = new File(baseDir.getPath() + "/HesapTut/images/transactions//.nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The trailing slash lets callers append a file name directly.
        return filePath.getAbsolutePath() + "/";
    }

    public static void saveBitmap(Bitmap bitmap, File filePath) {
        if (filePath == null) {
            Log.d("ImageUtils",
                    "Error creating media file, check storage permissions: ");
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(filePath);
                // Always written as JPEG at quality 50, whatever extension the file name carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d("ImageUtils",
                        "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("ImageUtils", "Error accessing file: "
                        + e.getMessage());
            }
        }
    }

    public static File getTempImageFile() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file name is fixed, so every caller gets the same file in the public pictures
        // directory.
        return new File(path, "temp.jpg");
    }
}
