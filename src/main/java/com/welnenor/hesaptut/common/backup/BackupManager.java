/*
 * Backs up and restores the app's data under HesapTut on external storage. createBackup stages the
 * database and transaction images in backUpFolder, zips the staging folder into the backups folder
 * with ZipBackup, deletes the staging, and can notify or share the result. restoreBackup takes
 * either a .HSPDATA zip, which it unpacks into rollback and moves back piece by piece, or a bare
 * .hsp database file. Flags set at construction decide what createBackup includes and what it does
 * afterwards. backupFolder is only set by createBackup, so exportImages and exportDatabase depend
 * on that call.
 */
package com.welnenor.hesaptut.common.backup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.CommonUtils;
import com.welnenor.hesaptut.common.archive.ZipBackup;
import com.welnenor.hesaptut.common.archive.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class BackupManager {

    private Context context = null;
    private File backupFolder = null;
    private File dataFolder = null;
    private Boolean includeDatabase = false;
    private Boolean includeImages = false;
    private Boolean showSuccess = false;
    private Boolean shareByMail = false;

    /**
     * All four flags default to false, so createBackup on such an instance stages neither the
     * database nor images, and neither notifies nor shares.
     */
    public BackupManager(Context context) {
        this(context, false, false, false, false);

    }

    public BackupManager(Context context, Boolean includeDatabase, Boolean includeImages, Boolean shareByMail, Boolean showSuccess) {
        super();
        this.context = context;
        this.includeDatabase = includeDatabase;
        this.includeImages = includeImages;
        this.shareByMail = shareByMail;
        this.showSuccess = showSuccess;
        // dataFolder is the root for the images, backups and rollback folders. Building the File
        // here does not create anything on disk.
        dataFolder = new File(Environment.getExternalStorageDirectory() + "/HesapTut/");
    }

    /**
     * Copies a single file or a whole tree, recursing once per directory entry. A directory is
     * made with mkdir, so the target's parent must already exist. Each file is copied in 1024-byte
     * chunks and overwrites any existing target. A missing source is not a directory, so opening
     * it throws FileNotFoundException.
     */
    public static void copyRecursive(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdir();
            }

            for (String f : source.list()) {
                copyRecursive(new File(source, f), new File(target, f));
            }
        } else {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();
        }
    }

    /**
     * Sizes the array from file.length() and fills it with a single read. Any exception, such as a
     * missing file, makes the method return null instead of an array.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        byte[] fileContent = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(fileContent);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            fileContent = null;
        }
        return fileContent;
    }

    /**
     * Deletes depth-first because a non-empty directory cannot be deleted. It returns false at the
     * first child that fails, and leaves the remaining entries in place.
     */
    public static boolean deleteRecursive(File f) {
        if (f.isDirectory()) {
            for (String child : f.list()) {
                if (!deleteRecursive(new File(f, child))) {
                    return false;
                }
            }
        }
        return f.delete();
    }

    /**
     * Returns true only when the zip file exists after archiving; a failed database export or a
     * missing archive gives false.
     */
    public Boolean createBackup() {
        backupFolder = new File(Environment.getExternalStorageDirectory() + "/HesapTut/backUpFolder/");

        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
        // Any earlier staging folder is wiped first, so stale files from a previous run cannot end
        // up in the new archive.
        if (backupFolder.exists()) {
            deleteRecursive(backupFolder);
        }

        backupFolder.mkdirs();
        // A backup that was asked to hold the database and could not copy it is no backup.
        if (includeDatabase && exportDatabase() == null) {
            deleteRecursive(backupFolder);
            return false;
        }

        // The result of the image export is not checked. A null from exportImages, for example
        // when there are no transaction images, still lets the backup go on without them.
        if (includeImages) {
            exportImages();
        }
        // Archives are written to dataFolder/backups/.
        String filePath = dataFolder.getAbsolutePath() + "/backups/";

        ZipBackup backupzip = new ZipBackup();
        File zipfile = backupzip.createBackup(backupFolder.getAbsolutePath(), filePath);
        // Staging is removed before checking the result, so it is gone whether or not the zip was
        // made. ZipBackup gives null when the archive could not be completed.
        deleteRecursive(backupFolder);
        if (zipfile != null && zipfile.exists()) {
            if (showSuccess) {
                CommonUtils.showBackupNotification(context);
            }

            if (shareByMail) {

                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("plain/text");

                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zipfile));
                send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mailsubject));
                send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mailcontent));
                // The toast is shown before the share chooser opens.
                Toast.makeText(context, context.getString(R.string.createdbackup), Toast.LENGTH_LONG).show();
                context.startActivity(Intent.createChooser(send, context.getString(R.string.mail)));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses the restore path by file extension. A name with any other ending returns false
     * without a toast.
     */
    public Boolean restoreBackup(String filePath) {
        try {
            File file = new File(filePath);

            if (file.getName().endsWith(".HSPDATA")) {
                File extractLocation = new File(Environment.getExternalStorageDirectory() + "/HesapTut/rollback/");
                if (extractLocation.exists()) {
                    deleteRecursive(extractLocation);
                }
                byte[] zipData = readBytes(file.getAbsolutePath());

                ZipExtractor.extractZip(zipData, extractLocation.getAbsolutePath());

                // These paths mirror the layout written by exportDatabase (database/DATA.hsp) and
                // by exportImages (images/transactions/).
                filePath = extractLocation.getAbsolutePath() + "/database/DATA.hsp";
                File extractedDatabase = new File(filePath);

                filePath = extractLocation.getAbsolutePath() + "/images/";
                File extractedImageDir = new File(filePath);

                // The boolean results are ignored here, so an archive that lacks either part still
                // reports success.
                restoreDatabase(extractedDatabase);
                restoreImages(extractedImageDir);

                // restoreImages moved the images out by renaming, so this removes the extracted
                // database and any other entries that are left.
                deleteRecursive(extractLocation);
                Toast.makeText(context, R.string.loaded_backup_success, Toast.LENGTH_LONG).show();
                return true;
            } else if (file.getName().endsWith(".hsp")) {
                // The database is replaced first; when that fails, the error toast below shows and
                // the images stay.
                if (!restoreDatabase(file)) {
                    throw new IOException("database not restored");
                }
                // A bare database carries no images, so the current images folder is deleted and
                // none remain from the data being replaced.
                File imageDir = new File(dataFolder + "/images/");
                if (imageDir.exists()) {
                    deleteRecursive(imageDir);
                }
                Toast.makeText(context, R.string.loaded_backup_success, Toast.LENGTH_LONG).show();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.loaded_backup_error, Toast.LENGTH_LONG).show();
            return false;
        }

        return false;
    }

    /**
     * Replaces dataFolder/images with the given directory by renaming it, which moves the files
     * rather than copying them. Returns false only when the source directory is absent.
     */
    public boolean restoreImages(File imageDir) {
        if (!imageDir.exists()) {
            return false;
        }

        File destToImageDir = new File(dataFolder + "/images/");

        if (destToImageDir.exists()) {
            deleteRecursive(destToImageDir);
        }
        imageDir.renameTo(destToImageDir);

        return true;

    }

    /**
     * Copies dataFolder/images/transactions to the same relative path inside the staging folder
     * and returns that target. It returns null when the staging folder is not writable, or on an
     * exception such as the source images folder not existing.
     */
    public File exportImages() {
        try {
            File file = null;
            if (backupFolder.canWrite()) {
                String path = dataFolder.getAbsolutePath() + "/images/transactions/";
                File imageDir = new File(path);
                path = backupFolder.getAbsolutePath() + "/images/transactions/";
                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                copyRecursive(imageDir, file);
            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites the app database file HesapTutma with the bytes of the given file. It returns
     * false when the source is missing, when external storage is not writable, or when an
     * exception occurs.
     */
    public boolean restoreDatabase(File sdCardFile) {
        try {

            if (!sdCardFile.exists()) {
                return false;
            }
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard.canWrite()) {
                File destToDBFile = context.getDatabasePath("HesapTutma");

                FileChannel src = new FileInputStream(sdCardFile).getChannel();
                FileChannel dst = new FileOutputStream(destToDBFile).getChannel();
                // FileOutputStream truncates the destination when it opens, so copying src.size()
                // bytes from position 0 leaves no tail behind from a larger old database.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Copies the live database to backUpFolder/database/DATA.hsp, the path restoreBackup reads. It
     * returns null when the staging folder is not writable or on any exception, and createBackup
     * treats null as failure.
     */
    public File exportDatabase() {
        try {
            File file = null;
            if (backupFolder.canWrite()) {
                String path = backupFolder.getAbsolutePath() + "/database/";
                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File currentDB = context.getDatabasePath("HesapTutma");
                file = new File(file, "DATA.hsp");
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(file).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }

            return file;

        } catch (Exception e) {
            return null;
        }
    }

}
