/*
 * Stand-in for the chat module's image viewer library (com.chosen.imageviewer, a fork of
 * SherlockGougou's BigImageViewPager): not served by any registry.
 * Saves a picture (a URL, downloaded, or a local file, copied) into a folder on a background
 * thread and tells the user the outcome in a toast.
 */
package com.chosen.imageviewer.tool.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies a picture into a folder off the main thread. save() downloads an http or https URL, or
 * opens a local path or file URI, and names the file after the source's last path segment, or a
 * millisecond timestamp with ".jpg" when that segment has no dot. The media scanner is then told
 * of the file, and a toast on the main thread reports the saved path or the failure.
 */
public final class DownloadPictureUtil {
    private DownloadPictureUtil() {
    }

    /** Into the app's Pictures folder. */
    public static void downloadPicture(Context context, String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        downloadPicture(context, url, dir != null ? dir.getPath() : new File(context.getFilesDir(), "Pictures").getPath());
    }

    public static void downloadPicture(Context context, final String url, final String folder) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File file = save(url, new File(folder));
                    MediaScannerConnection.scanFile(app, new String[]{file.getPath()}, null, null);
                    message = "图片已保存至 " + file.getPath();
                } catch (IOException | RuntimeException e) {
                    message = "保存失败";
                }
                final String text = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "download-picture").start();
    }

    private static File save(String source, File folder) throws IOException {
        if (source == null || source.length() == 0) {
            throw new IOException("no picture");
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("can't create " + folder);
        }
        String name = Uri.parse(source).getLastPathSegment();
        if (name == null || name.length() == 0 || !name.contains(".")) {
            name = System.currentTimeMillis() + ".jpg";
        }
        File target = new File(folder, name);
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(source.startsWith("file://") ? Uri.parse(source).getPath() : source);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return target;
    }
}
