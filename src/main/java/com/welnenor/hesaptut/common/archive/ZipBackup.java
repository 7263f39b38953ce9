package com.welnenor.hesaptut.common.archive;

import com.welnenor.hesaptut.common.util.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder tree into one zip archive at the highest deflate level, named BACKUP_ plus a
 * timestamp with the .HSPDATA extension.
 */
public class ZipBackup {
    // Set when a file or folder could not be added, so createBackup returns no archive.
    private boolean incomplete = false;

    /**
     * Recurses into subfolders. Entry names are built from rootPath, so the archive holds only
     * relative paths. Any exception is printed, ends the walk of this folder and marks the archive
     * incomplete.
     */
    private void addFolderToZip(String path, ZipOutputStream zipOutputStream, String rootPath) {
        try {
            File folder = new File(path);
            String[] files = folder.list();
            byte[] buffer = new byte[2158];
            int read;

            // list() gives null when path is not a readable directory; the loop then throws and
            // the catch below handles it.
            for (String fileName : files) {
                // construct the path for the zip entry
                File file = new File(folder, fileName);

                if (!file.isDirectory()) {
                    FileInputStream in = new FileInputStream(file);
                    // rootPath "docs/" and file "a.txt" give the entry "docs/a.txt".
                    ZipEntry ze = new ZipEntry(rootPath + file.getName());
                    zipOutputStream.putNextEntry(ze);
                    while ((read = in.read(buffer)) != -1) {
                        zipOutputStream.write(buffer, 0, read);
                    }
                    in.close();
                    zipOutputStream.closeEntry();
                } else {
                    String newPath = file.getPath();
                    // The trailing "/" marks the entry as a directory inside the zip.
                    String newRootPath = rootPath + file.getName() + "/";// new root Path
                    ZipEntry ze = new ZipEntry(newRootPath);
                    zipOutputStream.putNextEntry(ze);
                    addFolderToZip(newPath, zipOutputStream, newRootPath);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            incomplete = true;
        }
    }

    public File createBackup(String source, String pathTo) {
        File pathToFile = new File(pathTo);
        if (!pathToFile.exists()) pathToFile.mkdirs();

        String backupName = "BACKUP_" + DateUtils.getFileTimestamp() + ".HSPDATA";
        ZipOutputStream zso;

        try {
            zso = new ZipOutputStream(new FileOutputStream(new File(pathToFile, backupName)));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("error saving archive");
        }

        // Set before any entry is written, so every entry uses this level.
        zso.setLevel(Deflater.BEST_COMPRESSION);
        this.addFolderToZip(source, zso, "");

        File backup = null;
        try {
            // Closing writes the zip's central directory. The File is returned only when every
            // file was added and close succeeds; otherwise the result is null.
            zso.close();
            if (!incomplete) {
                backup = new File(pathToFile, backupName);
            }
        } catch (IOException e) {
            // ignored
        }

        return backup;
    }
}
