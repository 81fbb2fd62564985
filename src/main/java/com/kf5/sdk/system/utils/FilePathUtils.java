/*
 * Resolves a Uri to a path in three tries. File and scheme-less URIs give their path, content URIs
 * try the media store's data column, and anything left is copied into the app cache. queryColumn
 * does the single-column lookups and copyToCache does the stream copy. Every failure ends as null
 * rather than an exception.
 */
package com.kf5.sdk.system.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the chat module: where viewed images are saved, and the file behind a content URI.
 */
public final class FilePathUtils {

    /** Folder the image viewer saves chat images to. */
    public static final String SAVE_IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "kf5" + File.separator + "images" + File.separator;

    private FilePathUtils() {
    }

    /**
     * A readable file path for the URI: the path itself for file URIs, the media store's file when
     * it names one that exists, otherwise a copy of the content in the app's cache; null when the
     * content can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A missing scheme is treated like a file URI, so a bare path parsed into a Uri comes back
        // unchanged; other schemes such as http give null.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String dataPath = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The data path is used only when it names a file this app can actually read; otherwise
        // the content is copied.
        if (!TextUtils.isEmpty(dataPath) && new File(dataPath).canRead()) {
            return dataPath;
        }
        return copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            // Only the first row is read, and the cursor is closed in finally however the query
            // ends.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // the provider has no such column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            // Providers with no display name get a time-based name, so such copies do not
            // overwrite each other unless made in the same millisecond.
            name = "shared_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "kf5_shared");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // getName strips any folder parts of the display name, so "a/b.jpg" is written as
        // kf5_shared/b.jpg, and a later copy with the same name replaces it.
        File target = new File(dir, new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The streams are closed in finally after this value is produced.
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
