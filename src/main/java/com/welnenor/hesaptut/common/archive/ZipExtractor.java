/*
 * Unpacks a zip archive held in memory into a target folder, creating that folder when it is
 * absent. extractZip reads the entries in order. Directory entries become folders, and file
 * entries are streamed out in 4096-byte chunks. Before an entry is written, isInsideDirectory
 * resolves where it would land, and entries that would fall outside the target are skipped. Any
 * I/O failure is rethrown as a RuntimeException that carries the original message.
 */
package com.welnenor.hesaptut.common.archive;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public static void extractZip(byte[] zipFileData, String targetDirectory) {
            File extractPath = new File(targetDirectory);
            if (!extractPath.exists()) {
                extractPath.mkdirs();
            }

            // mkdirs reports failure only through its return value, and the path may already exist
            // as a plain file, so both cases are caught here before any entry is read.
            if (extractPath.isDirectory() == false) {
                throw new RuntimeException("not a directory: " + targetDirectory);
            }

            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipFileData));
            try {
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[4096];
                while ((ze = zis.getNextEntry()) != null) {
                    // skip entries that would end up outside the target directory
                    if (!isInsideDirectory(extractPath, new File(extractPath, ze.getName()))) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        File dir = new File(extractPath, ze.getName());
                        dir.mkdirs();
                        continue;
                    }
                    BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(extractPath.getPath() + "/" + ze.getName()), buffer.length);
                    while ((count = zis.read(buffer, 0, buffer.length)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.flush();
                    fout.close();
                }
                zis.close();
            } catch (IOException e) {
                throw new RuntimeException("i/o error: " + e.getMessage());
            }
    }

    /**
     * Compares canonical paths, which resolve '..' segments and symbolic links. The appended
     * separator stops a sibling such as /data/out2 from passing as inside /data/out. The target
     * folder's own path has no trailing separator, so it never matches itself.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(directoryPath);
    }
}
