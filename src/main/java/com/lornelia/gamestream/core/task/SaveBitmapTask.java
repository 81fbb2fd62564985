/*
 * Runs as an AsyncTask that writes a bitmap as a PNG into a DLPicture folder under the public DCIM
 * directory, then asks MediaScannerConnection to scan the new file. Failures are reported through
 * DownloadCallback directly from the background thread; success is reported from onScanCompleted
 * once the scan returns a path and a Uri. The context is held weakly, and if it has been collected
 * before saving, nothing is written and failure is reported.
 */
package com.lornelia.gamestream.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 保存图片的任务
 */

public class SaveBitmapTask extends AsyncTask implements MediaScannerConnection.OnScanCompletedListener {
    private Bitmap bitmap;
    /**
     * Held weakly so a pending task does not keep the context alive; a cleared reference leads to
     * failure.
     */
    private WeakReference<Context> contextRef;
    private DownloadCallback callback;

    public interface DownloadCallback{
        void onDownload(boolean isSuccess, String path, Uri uri);
    }

    public SaveBitmapTask(Context context, Bitmap bitmap, DownloadCallback callback) {
        contextRef = new WeakReference<>(context);
        this.bitmap=bitmap;
        this.callback = callback;
    }

    /**
     * str[0] is read though unused, so execute must get at least one argument or this throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Boolean saveBitmap(String... str) {
        File file = null;
        File fileRoot = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "DLPicture");
        if (!fileRoot.exists()) {
            // The mkdirs result is only logged; if the folder is still missing, opening the stream
            // throws and the failure path runs.
            boolean isSuc = fileRoot.mkdirs();
            GSLog.info("isSuc: " + isSuc);
        }
        String dirs = str[0];
        Context context = contextRef.get();
        if (context != null) {
            // The name depends on CommonUtils.getDate, so two saves that get the same date string
            // would overwrite each other.
            file = new File(fileRoot, "DLPicture_" + CommonUtils.getDate() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                if (callback != null) {
                    // Called on the background thread, not the main thread.
                    callback.onDownload(false, null, null);
                }
                return false;
            }
        }
        // file is null only when the context was gone before the save.
        if (file == null) {
            if (callback != null) {
                callback.onDownload(false, null, null);
            }
            return false;
        }
        // Returning true only means the scan was requested; no onPostExecute reads the result, and
        // success reaches the callback from onScanCompleted.
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, this);
        return true;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The raw task gets its arguments as an Object[]; they are copied into a String[] (execute
        // must be given Strings).
        return saveBitmap(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (callback != null) {
            // Success needs both a non-empty path and a Uri from the scanner; anything else is
            // reported as failure.
            if (!TextUtils.isEmpty(path) && uri != null) {
                callback.onDownload(true, path, uri);
            } else {
                callback.onDownload(false, null, null);
            }
        }
    }
}
