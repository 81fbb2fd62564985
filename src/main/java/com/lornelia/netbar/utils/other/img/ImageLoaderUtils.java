/*
 * Fetches an image over HTTP on a new background thread and hands the decoded bitmap to the UI
 * thread for the ImageView. The context must be an Activity, since it is cast to one to reach
 * runOnUiThread. Each call starts its own thread, and there is no caching or cancellation.
 */
package com.lornelia.netbar.utils.other.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoaderUtils {

    public static void getImageBitmap(final String url, final ImageView imageView, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    URL url2 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                    connection.connect();
                    in = connection.getInputStream();
                    // decodeStream returns null for undecodable data, and that null is still
                    // passed to setImageBitmap.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because views may only be touched there, never
                            // on the download thread.
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether decoding succeeded or threw. Errors from close
                    // are only printed.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
}
