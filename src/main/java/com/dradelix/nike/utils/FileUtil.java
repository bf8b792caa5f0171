/*
 * Static helpers for files, URIs and images on Android. They compress a picked image into the
 * cache directory, create and save JPEG files under the public DCIM directory, copy or move files,
 * read and write bytes and text, and report free internal storage. URI resolution centers on
 * getPath, which routes document URIs by provider authority to external-storage, downloads or
 * media lookups and otherwise queries the "_data" column through getDataColumn; getFileFromUri,
 * getFilePathFromUri and isGif build on it. No state is shared beyond TAG, logging is gated on
 * DConfig.isDebugMode(), and most methods report exceptions through DException.onTracking and
 * return null or false instead of throwing.
 */
package com.dradelix.nike.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    /**
     * Log tag, also passed as the first argument to every DException.onTracking call in this
     * class.
     */
    public static final String TAG = "FileUtil";

    /**
     * Compresses the image.
     */
    public static File compressImageFile(Context context, File file) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "compressImageFile");
        }

        // Null is returned here, on any failure, and when compression does not shrink the file, so
        // callers must fall back to the original file themselves.
        if (context == null || file == null) {
            return null;
        }

        // Kept for the size comparison after compressing: a 2048 KB photo that becomes 300 KB
        // returns the new file, while a 200 KB photo that grows to 250 KB makes the method return
        // null.
        final long beforeSize = file.length();
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "compress image file: beforeSize(kb)=" + beforeSize / 1024);
        }

        // Compressor scales the image to fit within 1024x1024 and re-encodes it as JPEG at quality
        // 80. It writes under a destination built from the cache directory path,
        // File.pathSeparator and "nike_" plus the source file name.
        try {

            // Compress image
            File outFile = new Compressor(context)
                    .setMaxWidth(1024)
                    .setMaxHeight(1024)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(
                            context.getCacheDir().getPath() + File.pathSeparator + "nike_" + file.getName())
                    .compressToFile(file);

            // Check after size
            final long afterSize = outFile.length();
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "compress image file: afterSize(kb)=" + afterSize / 1024);
            }

            // compare before and after size
            if (beforeSize > afterSize) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "compressed image file size is smaller than before. send compressed image.");
                }
                return outFile;
            } else {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "compressed image file size is bigger than before. send not compressed image.");
                }
            }

        } catch (IllegalArgumentException ex) {
            // All three handlers report the same way and fall through to the null return below.
            DException.onTracking(TAG, "compressImageFile", ex);
        } catch (IOException ex) {
            DException.onTracking(TAG, "compressImageFile", ex);
        } catch (Exception ex) {
            DException.onTracking(TAG, "compressImageFile", ex);
        }
        // Also reached when the output is not strictly smaller; in that case the compressed file
        // is left where Compressor wrote it.
        return null;
    }

    /**
     * Converts File to Uri. The File points to the saved image from camera.
     * If app's api is 24(Android 7.0)+, Uri is created with FileProvier.
     * Else, Uri.fromFile() is used.
     */
    public static Uri convertFileToCapturedImageUri(Context context, File imageFile) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "convertFileToCapturedImageUri");
        }

        if (context == null || imageFile == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(imageFile);
        } else {
            return FileProvider.getUriForFile(context, "com.dradelix.sming.provider", imageFile);
        }
    }

    /**
     * Creates the image file to store image. It is used to get from Uri.
     *
     * @throws IOException
     */
    public static File createImageFile() throws IOException {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "createImageFile");
        }

        // The timestamp has second resolution, so two calls in the same second share a prefix;
        // createTempFile still yields distinct names because it inserts its own generated part
        // before the ".jpg" suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        // makeDir's result is ignored because it returns false both when the Camera directory
        // already exists and when creation fails; in the failing case createTempFile throws
        // IOException to the caller.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        makeDir(dir.getPath());

        return File.createTempFile(imageFileName, ".jpg", dir);
    }

    /**
     * Recursively deletes everything under dirPath and removes dirPath itself only when
     * deleteMySelf is true; recursive calls pass true, so each subdirectory is removed after it
     * has been emptied. Failed deletes are only logged and exceptions are reported and swallowed,
     * so the caller gets no result.
     */
    public static void deleteDir(String dirPath, boolean deleteMySelf) {

        try {

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "deleteDir:" + dirPath);
            }

            // A path rejected by ObjectUtil.checkNotNull, or one that does not exist, ends the
            // call without doing anything.
            if (!ObjectUtil.checkNotNull(dirPath)) {
                return;
            }

            File srcDir = new File(dirPath);
            if (!srcDir.exists()) {
                return;
            }

            File[] files = srcDir.listFiles();

            // Children are handled before the directory itself because File.delete only removes an
            // empty directory.
            for (File file : files) {

                if (file.isDirectory()) {
                    // 하위 폴더 있으면 재귀
                    deleteDir(file.getAbsolutePath(), true);
                } else {
                    // 파일이면 삭제
                    boolean result = file.delete();
                    if (!result) {
                        if (DConfig.isDebugMode()) {
                            DLog.w(TAG, file.getPath() + " is not deleted.");
                        }
                    }
                }
            }

            // delete my myself
            if (deleteMySelf) {
                // If any child failed to delete, the directory is still non-empty, so this delete
                // fails too and is only logged.
                boolean result = srcDir.delete();
                if (!result) {
                    if (DConfig.isDebugMode()) {
                        DLog.w(TAG, srcDir.getPath() + " is not deleted.");
                    }
                }
            }

        } catch (Exception ex) {
            DException.onTracking(TAG, "deleteDir", ex);
        }
    }

    /**
     * Returns true only when the path passes the check, the file exists and File.delete succeeds;
     * a missing file gives false with a warning.
     */
    public static boolean deleteFile(String filePath) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "deleteFile " + filePath);
        }

        if (!ObjectUtil.checkNotNull(filePath)) {
            return false;
        }

        boolean result = false;

        try {

            File file = new File(filePath);
            if (file.exists()) {
                result = file.delete();
            } else {
                if (DConfig.isDebugMode()) {
                    DLog.w(TAG, "deleteFile not exist. " + filePath);
                }
            }

        } catch (Exception ex) {
            DException.onTracking(TAG, "deleteFile", ex);
        }

        return result;
    }

    /**
     * Reports free space on the data partition as a readable size string; the context is needed
     * only by Formatter and a null context gives null.
     */
    public static String freeSize(Context context) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "freeSize");
        }

        if (context == null) {
            return null;
        }

        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());

        long blockSize = stat.getBlockSizeLong();

        long availableBlocks = stat.getAvailableBlocksLong();

        // Both factors are longs, so the product does not overflow for real disks: 4096-byte
        // blocks times 1,000,000 available blocks give 4,096,000,000 bytes, which Formatter
        // renders as a number with a unit suffix.
        return Formatter.formatFileSize(context, availableBlocks * blockSize);
    }

    /**
     * Reads in 1 KB chunks until read returns -1 and writes only the len bytes actually read,
     * since a read may fill part of the buffer. An empty stream gives an empty array, and the
     * stream is not closed here, so the caller keeps ownership of it.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Gets File from the uri of the file in device.
     */
    public static File getFileFromUri(Context context, Uri uri) {

        // Builds the File from getPath's result without checking that it exists; a null or
        // rejected path gives null.
        String result = getPath(context, uri);
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getFileFromUri path=" + result);
        }

        if (!ObjectUtil.checkNotNull(result)) {
            return null;
        }

        return new File(result);

    }

    /**
     * Gets file name
     */
    public static String getFileName(String filePath) {
        // Pure string handling with no filesystem access: "/a/b/c.jpg" gives "c.jpg".
        if (!ObjectUtil.checkNotNull(filePath)) {
            return null;
        }

        File file = new File(filePath);
        return file.getName();
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getFilePathFromContentUri: uri=" + uri);
        }
        String result = null;

        // From KitKat on this is the same as getPath. Older releases query the MediaStore DATA
        // column for the Uri instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            result = getPath(context, uri);

        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            // loadInBackground runs the query on the calling thread, so this branch blocks until
            // the cursor is ready.
            CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();

            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            }

        }

        return result;
    }

    /**
     * Gets image base contentType
     */
    public static String getImageContentType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (ObjectUtil.equals(ext, "png")) {
            return "image/png";
        } else if (ObjectUtil.equals(ext, "jpg") || ObjectUtil.equals(ext, "jpeg")) {
            return "image/jpeg";
        } else if (ObjectUtil.equals(ext, "gif")) {
            return "image/gif";
        } else {
            return "image/*";
        }
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getPath(final Context context, final Uri uri) {
        // Document URIs are tried first by provider authority, then plain content and file
        // schemes; each branch that cannot resolve a path falls through to the final null.
        if (context == null || uri == null) {
            return null;
        }

        // Applies only to KitKat and later URIs that DocumentsContract recognizes as documents;
        // any other Uri goes on to the scheme checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "getPath: external storage document");
                }
                final String docId = DocumentsContract.getDocumentId(uri);
                // External storage document IDs have the form "volume:relative/path", so
                // "primary:DCIM/x.jpg" resolves to the external storage directory plus
                // "/DCIM/x.jpg"; other volume names fall through to the final null.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

                // TODO handle non-primary volumes
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "getPath: downloads document");
                }
                final String id = DocumentsContract.getDocumentId(uri);
                // IDs prefixed "raw:" already carry a path, so the 4-character prefix is stripped:
                // "raw:/storage/x.pdf" gives "/storage/x.pdf".
                if (id != null && id.startsWith("raw:")) {
                    return id.substring(4);
                }
                // Other download IDs are converted to a number with StringUtils.convertStringToNum
                // and appended to the public downloads content Uri, and that row's _data column is
                // read.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), StringUtils.convertStringToNum(id));
                return getDataColumn(context, contentUri, null, null);

            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "getPath: media document");
                }
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media document IDs look like "image:42". The part before the colon picks the
                // images, video or audio external content Uri, and the part after it is bound to
                // the "_id=?" selection.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if (ObjectUtil.equals(type, "image")) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (ObjectUtil.equals(type, "video")) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (ObjectUtil.equals(type, "audio")) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};

                return getDataColumn(context, contentUri, selection, selectionArgs);
            } else {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "getPath: authority not matched. authority=" + uri.getAuthority());
                }
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the photos content authority the last path segment is returned as-is without a
            // query; any other content Uri is resolved through its _data column.
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "getPath: content uri= " + uri);
            }

            // Return the remote address
            if (isGooglePhotosUri(uri)) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "getPath: content from google photo");
                }
                return uri.getLastPathSegment();
            }

            return getDataColumn(context, uri, null, null);

        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "getPath: file");
            }
            return uri.getPath();
        } else {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "getPath: scheme not matched. scheme=" + uri.getScheme());
            }

        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getPath: result uri=" + uri);
        }
        // Reached for unmatched authorities, non-primary volumes, unmatched schemes and older
        // releases whose Uri is not content or file.
        return null;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Projects only the "_data" column and returns its value from the first row. It returns
        // null when the cursor is null or empty or any exception occurs, including a null context,
        // since that call sits inside the try.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (IllegalArgumentException ex) {
            DException.onTracking(TAG, "getDataColumn", ex);
        } catch (Exception ex) {
            DException.onTracking(TAG, "getDataColumn", ex);
        } finally {
            // Runs on every path, including the early return with a value, so the cursor is always
            // released.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Builds a Uri from the package name of the current application
     * and an app resource ID
     *
     * @param id app resource ID
     * @return a Uri pointing to an application resource
     */
    public static Uri getUri(int id) {
        return Uri.parse("android.resource://" + DConfig.getPackageName() + "/" + id);
    }

    /**
     * Exact authority match; uri must be non-null because getAuthority is called on it directly,
     * as in the other is*Document checks.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return ObjectUtil.equals(uri.getAuthority(), "com.android.providers.downloads.documents");
    }

    /**
     * False for a path rejected by checkNotNull; otherwise whatever File.exists reports, for files
     * and directories alike.
     */
    public static boolean isExistFile(String filePath) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "isExistFile path= " + filePath);
        }

        if (!ObjectUtil.checkNotNull(filePath)) {
            return false;
        }

        File file = new File(filePath);

        return file.exists();
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return  ObjectUtil.equals( uri.getAuthority(), "com.android.externalstorage.documents");
    }

    /**
     * 내부 메모리 용량이 충분한지
     *
     * @return 남은 용량 표시의 정수부가 두 자리 이상이거나 3 이상이면 true, 그 외에는 false
     */
    public static boolean isFreeSpace(Context context) {

        // Counts the leading digits of freeSize's string and never looks at the unit. Two or more
        // digits give true, so "12 MB" passes; a single digit passes only if it is 3 to 9, so
        // "4.10 GB" passes and "2.50 GB" does not; no leading digit gives false.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "isFreeSpace");
        }

        if (context == null) {
            return false;
        }
        boolean result = false;
        // freeSize returns null only for a null context, which was ruled out just above, so memory
        // is non-null here.
        String memory = freeSize(context);

        int start = 0;
        while (start < memory.length() && Character.isDigit(memory.charAt(start))) {
            start++;
        }
        if (start > 1) {
            result = true;
        } else if (start == 1) {
            // charAt yields a char code, and subtracting 48, the code of '0', gives its digit
            // value: '4' is 52, which becomes 4.
            int num = memory.charAt(0); // 4.xxxMB example case
            num -= 48;
            if (num >= 3) {
                result = true; // 3.xxxxxGB
            }
        }
        return result;
    }

    /**
     * Resolves the Uri to a local path via getFileFromUri and looks for ".gif" anywhere in it. The
     * test is case-sensitive, so a path ending in ".GIF" gives false.
     */
    public static boolean isGif(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }

        if (context == null) {
            return false;
        }
        File file = getFileFromUri(context, uri);
        return file != null && file.getPath().contains(".gif");
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return ObjectUtil.equals(uri.getAuthority(), "com.google.android.apps.photos.content");
    }

    public static boolean isMediaDocument(Uri uri) {
        return ObjectUtil.equals(uri.getAuthority(), "com.android.providers.media.documents");
    }

    /**
     * Only logs the entry count and names, and only in debug mode; nothing is returned.
     */
    public static void listDir(String dirPath) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "listDir path= " + dirPath);
        }

        if (!ObjectUtil.checkNotNull(dirPath)) {
            return;
        }

        File srcDir = new File(dirPath);
        File[] files = srcDir.listFiles();

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "Size: " + files.length);
        }
        for (File file : files) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "fileName= " + file.getName());
            }
        }
    }

    /**
     * Returns true only when mkdirs creates the directory on this call. An existing directory
     * gives false, just as a failure does, so the result cannot tell a caller whether the
     * directory is usable.
     */
    public static boolean makeDir(String dirPath) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeDir path= " + dirPath);
        }

        if (!ObjectUtil.checkNotNull(dirPath)) {
            return false;
        }

        boolean result = false;
        try {
            File srcDir = new File(dirPath);
            // A regular file at dirPath passes neither check, so mkdirs is attempted and fails,
            // returning false.
            if (srcDir.exists() && srcDir.isDirectory()) {
                return false;
            }


            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "makeDir " + dirPath);
            }


            result = srcDir.mkdirs();
            if (!result) {
                if (DConfig.isDebugMode()) {
                    DLog.w(TAG, dirPath + " is not created.");
                }
            }
        } catch (Exception ex) {
            DException.onTracking(TAG, "makeDir", ex);
        }

        return result;
    }

    /**
     * Copies src to des in 1 KB chunks and, when isCopy is false, deletes src afterwards. isMoved
     * becomes true only after the whole copy finishes.
     */
    public static boolean moveFile(String src, String des, boolean isCopy) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "moveFile from= " + src + ", to= " + des + ", isCopy= "
                    + isCopy);
        }

        if (!ObjectUtil.checkNotNull(src)) {
            return false;
        }
        if (!ObjectUtil.checkNotNull(des)) {
            return false;
        }

        FileInputStream input = null;
        FileOutputStream output = null;
        boolean isMoved = false;

        try {

            input = new FileInputStream(src);
            // FileOutputStream creates des or truncates an existing file before the copy starts.
            output = new FileOutputStream(des);
            byte[] buf = new byte[1024];
            int byteRead;
            while ((byteRead = input.read(buf)) != -1) {
                output.write(buf, 0, byteRead);
            }
            isMoved = true;

        } catch (FileNotFoundException ex) {
            DException.onTracking(TAG, "moveFile", ex);
        } catch (IOException ex) {
            DException.onTracking(TAG, "moveFile", ex);
        } finally {
            // A close failure resets the result to false even after a full copy, which also skips
            // the source delete below.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException ex) {
                isMoved = false;
                DException.onTracking(TAG, "moveFile", ex);
            } catch (NullPointerException ex) {
                isMoved = false;
                DException.onTracking(TAG, "moveFile", ex);
            }

        }

        // 이동면 소스 파일 삭제
        if (!isCopy && isMoved) {
            // The delete result is ignored, so a move can return true while the source file
            // remains.
            new File(src).delete();
        }

        return isMoved;
    }

    /**
     * Decodes the file's bytes as UTF-8. On a missing file or read error the initial empty string
     * is returned, so failure looks the same as an empty file.
     */
    public static String readTextOfFile(String filePath) {
        String readTextToFile = "";

        try {
            FileInputStream fis = new FileInputStream(filePath);

            // The buffer is sized from available() and filled with a single read call.
            byte[] txt = new byte[fis.available()];
            fis.read(txt);
            fis.close();

            readTextToFile = new String(txt, "UTF-8");

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "readTextToFile= " + readTextToFile);
            }

        } catch (FileNotFoundException ex) {
            DException.onTracking(TAG, "readTextOfFile", ex);
        } catch (IOException ex) {
            DException.onTracking(TAG, "readTextOfFile", ex);
            if (DConfig.isDebugMode()) {
                ex.printStackTrace();
            }
        }

        return readTextToFile;
    }

    /**
     * 비트맵을 파일에 쓴다.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {

        // Writes a JPEG at quality 100 only when createNewFile makes a new file. An existing file
        // at filePath gives false and is left untouched, and a missing parent directory makes
        // createNewFile throw, which is caught and gives false.
        boolean isSaved = false;
        FileOutputStream output = null;

        try {
            File destinationFile = new File(filePath);
            if (destinationFile.createNewFile()) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "createNewFile= " + filePath);
                }
                output = new FileOutputStream(destinationFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
                isSaved = true;
            } else {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "failed createNewFile= " + filePath);
                }
            }

        } catch (IOException ex) {
            DException.onTracking(TAG, "saveBitmap", ex);
        } catch (Exception ex) {
            DException.onTracking(TAG, "saveBitmap", ex);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception ex) {
                isSaved = false;
                DException.onTracking(TAG, "saveBitmap", ex);
            }
        }
        return isSaved;
    }

    /**
     * Writes a JPEG at quality 90 under a timestamp-named file in a fixed subdirectory of DCIM,
     * created first through makeDir. It returns the File, or null if opening or writing throws; a
     * close failure is only reported and the File is still returned.
     */
    public static File saveBitmapToFile(Bitmap bitmap) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "saveBitmapToFile");
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".JPEG";
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        String dirPath = root + "/sming";
        String filePath = dirPath + "/" + imageFileName;

        makeDir(dirPath);

        OutputStream outStream = null;
        // Unlike saveBitmap there is no createNewFile check, so a file with the same name, for
        // example from a second call in the same second, is overwritten.
        File file = new File(filePath);

        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();

        } catch (FileNotFoundException ex) {
            DException.onTracking(TAG, "saveBitmapToFile", ex);
            file = null;
        } catch (IOException ex) {
            DException.onTracking(TAG, "saveBitmapToFile", ex);
            file = null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (Exception ex) {
                DException.onTracking(TAG, "saveBitmapToFile", ex);
            }
        }

        return file;
    }

    /**
     * Creates or overwrites outputFile. It returns true only when the write, the flush and the
     * close all succeed, and any exception, including one from null data, gives false.
     */
    public static boolean saveFile(byte[] data, File outputFile) {
        boolean success = false;

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(outputFile);
            outStream.write(data);
            outStream.flush();
            success = true;
        } catch (Exception ex) {
            DException.onTracking(TAG, "saveFile", ex);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (Exception ex) {
                success = false;
                DException.onTracking(TAG, "saveFile",ex);
            }
        }

        return success;
    }

    /**
     * Unlike the File overload this one never overwrites: it writes only when createNewFile
     * creates the file, so an existing path gives false.
     */
    public static boolean saveFile(byte[] datas, String filePath) {

        boolean isSaved = false;
        FileOutputStream fos = null;

        try {
            File destinationFile = new File(filePath);
            if (destinationFile.createNewFile()) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "createNewFile= " + filePath);
                }
                fos = new FileOutputStream(destinationFile);
                fos.write(datas);
                fos.flush();
                isSaved = true;
            } else {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "failed createNewFile= " + filePath);
                }
            }
        } catch (IOException ex) {
            DException.onTracking(TAG, "saveFile", ex);
        } catch (Exception ex) {
            DException.onTracking(TAG, "saveFile", ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
                isSaved = false;
                DException.onTracking(TAG, "saveFile", ex);
            }
        }
        return isSaved;
    }
}
