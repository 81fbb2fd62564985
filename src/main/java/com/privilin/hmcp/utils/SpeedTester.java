/*
 * Runs two background network jobs that share the cancelled flag. start() snapshots the static
 * test settings and reads the test URL for the configured time. It turns each 500 ms of bytes into
 * a kbit/s sample in a SpeedResult and posts the average to the callback on the main thread.
 * startDownload() stores the advert in the cache folder and records its path in SharedPrefs under
 * "advert_name". It skips the network when useCache is set and a non-empty copy already exists.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads in the background: a bandwidth test (a large file read for Params.duration seconds,
 * sampled every 500 ms) and the loading-screen advert file (kept in the cache folder).
 */
public class SpeedTester {

    private static final String TAG = "SpeedTester";
    private static final int SAMPLE_MS = 500;
    /**
     * Shared by all instances; configure replaces it for tests started afterwards, while a running
     * test keeps the settings it captured.
     */
    private static volatile SpeedResult.Params params = new SpeedResult.Params();

    /** An advert already in the cache folder is not downloaded again. */
    public boolean useCache;
    /** Set to stop a running test; its callback then gets the speed measured so far. */
    public volatile boolean cancelled;

    private File downloadedFile;

    public interface SpeedTestCallback {
        /** speed in kbit/s, 0 when the test failed. */
        void onResult(float speed, SpeedResult result);
    }

    public static void configure(SpeedResult.Params newParams) {
        if (newParams != null) {
            params = newParams;
        }
    }

    public File getDownloadedFile() {
        return downloadedFile;
    }

    public void startDownload(final Context context, final String url, final String fileName) {
        if (url == null || url.isEmpty() || fileName == null) {
            return;
        }
        final File target = new File(context.getCacheDir(), fileName);
        // An empty file left by an earlier attempt does not count as cached.
        if (useCache && target.exists() && target.length() > 0) {
            downloadedFile = target;
            SharedPrefs.getInstance(context).putString("advert_name", target.getAbsolutePath());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    // The download is written to a ".part" file and renamed only after a complete
                    // read, so the target path never holds a partial download and the cache check
                    // above cannot pick one up.
                    File part = new File(target.getPath() + ".part");
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0 && !cancelled) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    // A cancelled download is not renamed, so its part file stays and any earlier
                    // target is kept.
                    if (!cancelled && part.renameTo(target)) {
                        downloadedFile = target;
                        SharedPrefs.getInstance(context).putString("advert_name", target.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "advert download failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, TAG).start();
    }

    public void start(Context context, final SpeedTestCallback callback) {
        // Read once here, so a configure call during the test cannot mix two sets of settings.
        final SpeedResult.Params p = params;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SpeedResult result = new SpeedResult(p);
                float speed = 0F;
                HttpURLConnection connection = null;
                try {
                    if (p.url == null || p.url.isEmpty()) {
                        throw new IllegalStateException("no speed test url");
                    }
                    connection = (HttpURLConnection) new URL(p.url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[16384];
                    // The test lasts at least one second, even when duration is zero or negative.
                    long end = System.currentTimeMillis() + Math.max(p.duration, 1) * 1000L;
                    long sampleStart = System.currentTimeMillis();
                    long sampleBytes = 0;
                    int n;
                    // The time and cancel checks come before read, so a read already in progress
                    // still completes before the loop ends.
                    while (!cancelled && System.currentTimeMillis() < end && (n = in.read(buffer)) > 0) {
                        sampleBytes += n;
                        long now = System.currentTimeMillis();
                        if (now - sampleStart >= SAMPLE_MS) {
                            // Bytes per millisecond times 8 is kbit/s: 100000 bytes in 500 ms give
                            // 800000/500 = 1600 kbit/s.
                            result.addSample(sampleBytes * 8F / (now - sampleStart));
                            sampleStart = now;
                            sampleBytes = 0;
                        }
                    }
                    long now = System.currentTimeMillis();
                    // The leftover bytes of the last, shorter period become a final sample; the
                    // check on now avoids dividing by zero.
                    if (sampleBytes > 0 && now > sampleStart) {
                        result.addSample(sampleBytes * 8F / (now - sampleStart));
                    }
                    in.close();
                    // This line is also reached after a cancel, so the callback gets the average
                    // of what was sampled; a failure before this line leaves speed at 0.
                    speed = result.getAverage();
                } catch (Exception e) {
                    Logger.w(TAG, "speed test failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final float measured = speed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The callback receives a SpeedResult only with a positive speed; a
                            // failed or empty test gets 0 and null.
                            callback.onResult(measured, measured > 0 ? result : null);
                        }
                    }
                });
            }
        }, TAG).start();
    }
}
