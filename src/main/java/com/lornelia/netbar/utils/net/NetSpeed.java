/*
 * getNetSpeed keeps the previous byte count and time in fields, so each instance tracks one series
 * of readings and should serve a single uid. The rate is averaged over whatever time passed
 * between calls.
 */
package com.lornelia.netbar.utils.net;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Download speed of one app (by uid): each reading compares the bytes the app has received with the
 * previous reading.
 */
public class NetSpeed {

    /**
     * -1 marks that no reading has been taken yet, so the first call only records a baseline.
     */
    private long lastTotalRxBytes = -1;
    private long lastTimeStamp = 0;

    /** Bytes received by uid since boot; 0 when the device does not count per app. */
    public long getTotalRxBytes(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /**
     * Speed since the previous call as text, e.g. "12 KB/s" or "1.5 MB/s"; the first call reads
     * "0 KB/s".
     */
    public String getNetSpeed(int uid) {
        long nowBytes = getTotalRxBytes(uid);
        long nowTime = SystemClock.elapsedRealtime();
        long speedPerSecond = 0;
        // Time must have advanced: two calls in the same millisecond report 0 instead of dividing
        // by zero. Math.max turns a falling counter into 0 rather than a negative speed.
        if (lastTotalRxBytes >= 0 && nowTime > lastTimeStamp) {
            // Example: 30720 more bytes over 2000 ms gives 30720 * 1000 / 2000 = 15360 B/s, which
            // format shows as "15 KB/s".
            speedPerSecond = Math.max(0, (nowBytes - lastTotalRxBytes) * 1000 / (nowTime - lastTimeStamp));
        }
        lastTotalRxBytes = nowBytes;
        lastTimeStamp = nowTime;
        return format(speedPerSecond);
    }

    static String format(long bytesPerSecond) {
        long kb = bytesPerSecond / 1024;
        // Below 1024 KB/s the KB figure is truncated, e.g. 1500 B/s reads "1 KB/s". From 1048576
        // B/s on it switches to MB with one decimal, e.g. 1572864 gives "1.5 MB/s".
        if (kb < 1024) {
            return kb + " KB/s";
        }
        return String.format(java.util.Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }
}
