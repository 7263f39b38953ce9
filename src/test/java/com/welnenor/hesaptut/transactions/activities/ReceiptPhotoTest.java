/*
 * Follows a receipt picture through the expense, income and transfer screens. The picture is taken
 * from the gallery or the camera, passes through CropImageActivity, is stored under the app's
 * image folder on save, and is deleted only once no row names it. Robolectric records started
 * activities instead of running them, so the helpers build the crop screen from the recorded
 * intent and post its result back by hand. A content provider registered under the media store
 * authority answers the call made when the camera intent is sent.
 */
package com.welnenor.hesaptut.transactions.activities;

import static com.welnenor.hesaptut.TestApp.*;
import static com.welnenor.hesaptut.transactions.activities.AddExpenseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.activities.CropImageActivity;
import com.welnenor.hesaptut.common.util.ImageUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReceiptPhotoTest {
    /**
     * These fields are set again in setUp before each test: a TRY install, a Wallet account
     * holding 1000 and a Food expense category.
     */
    Context context;
    int wallet;
    int food;

    @Before
    public void setUp() {
        context = TestApp.installed("TRY");
        wallet = account(context, "Wallet", "TRY", "1000");
        food = addCategory(context, "Food", Category.EXPENSE, 0);
    }

    /**
     * Writes a solid blue 120×200 JPEG at quality 90. Parent folders are created first so that a
     * path inside a folder that does not exist yet can still be opened. An IOException goes
     * straight to the calling test.
     */
    static void writeImage(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Hands the crop screen's result back to the add screen. */
    static CropImageActivity crop(Activity screen) {
        // The next recorded start must be the crop screen, and building it from that intent gives
        // it the image the add screen handed over.
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        return Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
    }

    /**
     * Sends the crop screen's recorded result code and data to the add screen as if the crop
     * screen had returned. The intent only needs the crop component so that Robolectric can match
     * it to the earlier start for result.
     */
    static void back(Activity screen, Activity crop) {
        Intent cropIntent = new Intent(screen, CropImageActivity.class);
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void galleryPhotoIsCroppedSavedAndItsFileGoesWithItsLastRow() throws IOException {
        // The gallery's answer is a file Uri that points to this image in the cache folder.
        File picked = new File(context.getCacheDir(), "receipt.jpg");
        writeImage(picked);
        AddExpenseActivity screen = screen(context, AddExpenseActivity.class, 0, 0);
        pick(screen, R.id.transaction_income_account, "selectedAccountId", wallet);
        pick(screen, R.id.transaction_category, "selectedCategoryId", food);
        enter(screen, R.id.transaction_amount, "25");
        // The add-picture button opens a choice dialog. Choosing the gallery must start
        // ACTION_GET_CONTENT, and its result is delivered here by hand.
        screen.findViewById(R.id.addPicture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fromGallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CropImageActivity cropper = crop(screen);
        // The image is rotated once before Done is pressed, and Done must finish the cropper with
        // RESULT_OK.
        cropper.findViewById(R.id.rotateImage).performClick();
        cropper.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        back(screen, cropper);
        // Once a picture is attached, the image area is shown and the add-picture button is
        // hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transactionImageArea).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.addPicture).getVisibility());

        long id = EditTransactionTest.saveAndGetId(screen, R.id.SaveExpense);
        String name = rows(context, "SELECT imageFileName FROM Transactions WHERE ID=?", String.valueOf(id)).get(0);
        // The stored name must be transaction_image_ followed by digits and .jpg. The name is
        // joined straight onto getImageDirectory(), so the folder path must end in a separator and
        // must lie under HesapTut/images/transactions.
        assertTrue(name, name.matches("transaction_image_\\d+\\.jpg"));
        File stored = new File(ImageUtils.getImageDirectory() + name);
        assertTrue(stored.getPath(), stored.getPath().contains("/HesapTut/images/transactions/") && stored.exists());

        // A duplicate made in mode 4 stores the same file name and does not copy the picture.
        long copy = EditTransactionTest.saveAndGetId(screen(context, AddExpenseActivity.class, 4, id), R.id.SaveExpense);
        assertEquals(name, rows(context, "SELECT imageFileName FROM Transactions WHERE ID=?", String.valueOf(copy)).get(0));

        AddExpenseActivity editCopy = screen(context, AddExpenseActivity.class, 1, copy);
        assertEquals(View.VISIBLE, editCopy.findViewById(R.id.transactionImageArea).getVisibility());
        // Removing the picture from the copy leaves its column reading null. The file stays
        // because the first row still names it.
        editCopy.findViewById(R.id.removePicture).performClick();
        long copyEdited = EditTransactionTest.saveAndGetId(editCopy, R.id.SaveExpense);
        assertEquals("null", rows(context, "SELECT imageFileName FROM Transactions WHERE ID=?", String.valueOf(copyEdited)).get(0));
        assertTrue(stored.exists());                       // the first row still uses it

        AddExpenseActivity editFirst = screen(context, AddExpenseActivity.class, 1, id);
        // Removing the picture from the last row that names it deletes the file itself.
        editFirst.findViewById(R.id.removePicture).performClick();
        EditTransactionTest.saveAndGetId(editFirst, R.id.SaveExpense);
        assertFalse(stored.exists());                      // no row uses it any more
    }

    /**
     * Skips the crop screen and checks that a picture on another filesystem still ends up in the
     * image folder for all three transaction types.
     */
    @Test
    public void pictureOnAnotherVolumeIsCopiedForExpenseIncomeAndTransfer() throws IOException {
        int bank = account(context, "Bank", "TRY", "0");
        int salary = addCategory(context, "Salary", Category.INCOME, 0);
        Activity expense = screen(context, AddExpenseActivity.class, 0, 0);
        pick(expense, R.id.transaction_income_account, "selectedAccountId", wallet);
        pick(expense, R.id.transaction_category, "selectedCategoryId", food);
        Activity income = screen(context, AddIncomeActivity.class, 0, 0);
        pick(income, R.id.transaction_income_account, "selectedAccountId", bank);
        pick(income, R.id.transaction_category, "selectedCategoryId", salary);
        Activity transfer = screen(context, AddTransferActivity.class, 0, 0);
        pick(transfer, R.id.transaction_expense_account, "selectedAccountId", wallet);
        pick(transfer, R.id.transaction_income_account, "selectedAccountId", bank);
        Activity[] screens = {expense, income, transfer};
        int[] saves = {R.id.SaveExpense, R.id.Save_Income, R.id.SaveTransfer};
        for (int i = 0; i < 3; i++) {
            // Each pass gets a unique name. A plain rename cannot move a file across filesystems,
            // so the saved name exists in the image folder only if the file was copied there.
            File picked = new File("/dev/shm", "receipt" + System.nanoTime() + ".jpg");   // not the image folder's volume
            writeImage(picked);
            // The crop result is posted straight to each screen under the expense screen's
            // CROP_REQUEST_CODE, with the path as transactionImageUri. The income and transfer
            // screens must therefore accept that code too.
            shadowOf(screens[i]).callOnActivityResult(AddExpenseActivity.CROP_REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra("transactionImageUri", picked.getPath()));
            enter(screens[i], R.id.transaction_amount, "10");
            long id = EditTransactionTest.saveAndGetId(screens[i], saves[i]);
            String name = rows(context, "SELECT imageFileName FROM Transactions WHERE ID=?", String.valueOf(id)).get(0);
            // Whatever the screen, the name stored in the row must point to an existing file in
            // the image folder.
            assertTrue(name, new File(ImageUtils.getImageDirectory() + name).exists());
        }
    }

    /** The device's media store, which turns the camera's output file into its Uri when the intent is sent. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * For any method, the path passed as arg comes back as a file Uri under EXTRA_STREAM. The
         * remaining overrides exist only to satisfy ContentProvider and return nothing useful.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true lets the provider count as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPhotoGoesToTheCropperAndCancelLeavesNoPicture() throws IOException {
        // Registers the provider for MediaStore.AUTHORITY and adds a camera activity whose filter
        // takes ACTION_IMAGE_CAPTURE in the default category, so the capture intent resolves to
        // something.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, filter);

        AddExpenseActivity screen = screen(context, AddExpenseActivity.class, 0, 0);
        screen.findViewById(R.id.addPicture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fromCamera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The screen chooses the output location in EXTRA_OUTPUT. The test writes an image at that
        // path and returns RESULT_OK with no data, as a camera does when it is given an output.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(output.getPath()));            // what the camera app writes
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        CropImageActivity cropper = crop(screen);
        // The cropper must stay open on the camera image instead of finishing at once.
        assertFalse(cropper.isFinishing());
        cropper.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        // Cancelling the crop leaves the add-picture button visible and deletes the camera's file,
        // so nothing is left behind.
        back(screen, cropper);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addPicture).getVisibility());
        assertFalse(new File(output.getPath()).exists());
    }
}
