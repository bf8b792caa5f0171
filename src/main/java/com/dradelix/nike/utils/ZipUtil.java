/*
 * Copies files between zip archives and a directory in three ways: extracting a zip from the app's
 * assets, packing listed files into a new zip, and extracting a zip file from storage and then
 * deleting it. Both extractors keep only entries whose name contains ".png" or ".json", strip any
 * folder part of the name and stream each entry through a ZIP_BUFFER_SIZE buffer. IOExceptions are
 * not thrown to callers; each one goes to DException.onTracking and the method returns, leaving
 * files already written in place.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    public static final String TAG = ZipUtil.class.getSimpleName();
    /**
     * Chunk size in bytes for every read and write; a 10000-byte entry is copied in reads of 4096,
     * 4096 and 1808 bytes.
     */
    private static final int ZIP_BUFFER_SIZE = 4096;

    public static void convertAssetsZipToFiles(Context ctx, String zipName, String outputDir) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "convertAssetsZipToFiles");

        File assets = new File(outputDir);
        if (!assets.exists()) {
            FileUtil.makeDir(outputDir);
        }

        AssetManager am = ctx.getResources().getAssets();
        try {
            InputStream is = am.open(zipName);
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry ze = zis.getNextEntry();

            byte[] buffer = new byte[ZIP_BUFFER_SIZE];
            int count;
            for (; ze != null; ze = zis.getNextEntry()) {

                String filename = ze.getName();
                // The match is a case-sensitive substring test, so "data.json.bak" is kept while
                // "icon.PNG" is skipped.
                if (!(filename.contains(".png") || filename.contains(".json"))) {
                    continue;
                }
                // Keeps only the last path segment, e.g. "img/ui/a.png" becomes "a.png", so
                // entries in different folders with the same base name target the same file.
                filename = filename.substring(filename.lastIndexOf('/') + 1, filename.length());
                File file = new File(outputDir + File.separator + filename);
                // createNewFile returns false when the file already exists, so an existing file is
                // never overwritten here, and of two same-named entries only the first is written.
                if (file.createNewFile()) {
                    if (DConfig.isDebugMode()) DLog.d(TAG, "createNewFile= " + file);
                } else {
                    if (DConfig.isDebugMode()) DLog.d(TAG, "failed createNewFile= " + filename);
                    continue;
                }
                FileOutputStream fos = new FileOutputStream(file);
                while ((count = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                zis.closeEntry();
            }

            zis.closeEntry();
            zis.close();
            is.close();
        } catch (FileNotFoundException e) {
            DException.onTracking(TAG, "convertAssetsZipToFiles", e);
        } catch (IOException e) {
            DException.onTracking(TAG, "convertAssetsZipToFiles", e);
        }
    }

    /**
     * Writes a new zip at zipPath, truncating any existing file; an empty array yields an archive
     * with no entries.
     */
    public static void convertFilesToZip(String[] files, String zipPath) {
        final int length = ZIP_BUFFER_SIZE;
        byte[] buffer = new byte[length];
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(zipPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));

            for (String file : files) {
                File f = new File(file);
                // Missing, unreadable and zero-length files are left out without error.
                if (!f.exists() || !f.canRead() || 0 >= f.length()) {
                    continue;
                }

                FileInputStream fi = new FileInputStream(file);
                origin = new BufferedInputStream(fi, buffer.length);

                // The entry takes the text after the last "/", e.g. "/data/logs/a.txt" gives
                // "a.txt"; two inputs with the same base name make putNextEntry throw a
                // ZipException, ending the whole call in the catch.
                ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(buffer, 0, length)) != -1) {
                    out.write(buffer, 0, count);
                }
                origin.close();
            }

            // Closing writes the archive's central directory and closes the buffered and file
            // streams beneath it; without it the zip is unreadable.
            out.close();
        } catch (IOException e) {
            DException.onTracking(TAG, "convertFilesToZip", e);
        }
    }

    public static void convertZipToFiles(String zipName, String outputDir) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "convertZipToFiles");

        File assets = new File(outputDir);
        if (!assets.exists()) {
            FileUtil.makeDir(outputDir);
        }

        byte[] buffer = new byte[ZIP_BUFFER_SIZE];
        int count;
        try {
            FileInputStream fi = new FileInputStream(zipName);
            ZipInputStream zi = new ZipInputStream(fi);
            ZipEntry ze = zi.getNextEntry();
            for (; ze != null; ze = zi.getNextEntry()) {
                String filename = ze.getName();
                if (!(filename.contains(".png") || filename.contains(".json"))) {
                    continue;
                }

                filename = filename.substring(filename.lastIndexOf('/') + 1, filename.length());
                String path = outputDir + File.separator + filename;
                File file = new File(path);
                // Deleting first lets createNewFile succeed, so here the later of two same-named
                // entries wins, unlike the asset variant.
                if (FileUtil.isExistFile(path)) {
                    FileUtil.deleteFile(path);
                }

                if (file.createNewFile()) {
                    if (DConfig.isDebugMode()) DLog.d(TAG, "createNewFile= " + path);
                } else {
                    if (DConfig.isDebugMode()) DLog.d(TAG, "failed createNewFile= " + filename);
                    continue;
                }

                FileOutputStream fos = new FileOutputStream(file);
                while ((count = zi.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                zi.closeEntry();
            }

            // Reached only when every entry was processed without an exception; on failure the
            // archive stays on disk.
            FileUtil.deleteFile(zipName);
            zi.closeEntry();
            zi.close();
            fi.close();
        } catch (FileNotFoundException e) {
            DException.onTracking(TAG, "convertZipToFiles", e);
        } catch (IOException e) {
            DException.onTracking(TAG, "convertZipToFiles", e);
        }
    }
}
