/*
 * Stateless helpers that share nothing: density conversion, a main-thread test, intents for the
 * overlay-permission screens, a Wi-Fi check, time stamp formatting and vibration. A test of the
 * front activity asks ActivityManger for its current activity.
 */
package com.lornelia.netbar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Assorted helpers: dp/px, threads, the overlay-permission settings screens, Wi-Fi state, dates,
 * vibration.
 */
public class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: at density 2.75, 10dp
        // is 27.5, plus 0.5 gives 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 100px at density 2.75 is 36.36, so 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isMainThread() {
        // A thread without a looper has a null myLooper(), so it is reported as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /** Opens the system screen where the user allows this app to draw over other apps (Android 6+). */
    public static void start6FloatPermission(Context context) {
        // The intent carries FLAG_ACTIVITY_NEW_TASK when the context is not an activity, because
        // starting an activity from such a context requires it.
        context.startActivity(overlayIntent(context));
    }

    /**
     * Same screen; when the context is an activity it is started for a result with requestCode, so
     * the activity learns when the user comes back.
     */
    public static void start6FloatPermission(Context context, int requestCode) {
        Intent intent = overlayIntent(context);
        if (context instanceof Activity) {
            intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /** Before Android 6 the overlay switch lives on the app's details screen. */
    public static void start4FloatPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Android 6 and later open the overlay switch for this package; earlier versions fall back to
     * the app details screen, the same one start4FloatPermission opens.
     */
    private static Intent overlayIntent(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** True when the active network is Wi-Fi and connected. */
    @SuppressWarnings("deprecation")
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The network must be connected, not just connecting, and of Wi-Fi type; mobile data or no
        // active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the activity on screen (the resumed one) has the given simple class name, e.g. the
     * caller's TAG.
     */
    public static boolean isForeground(Context context, String className) {
        if (className == null || className.length() == 0) {
            return false;
        }
        Activity current = ActivityManger.getManger().getCurrentAct();
        // Only simple names are compared, so same-named classes in different packages both match.
        return current != null && className.equals(current.getClass().getSimpleName());
    }

    /**
     * Formats a time stamp given as text ("yyyy-MM-dd HH:mm"). Ten-digit stamps are seconds, longer
     * ones milliseconds; text that is no number is returned as it is.
     */
    public static String getDateToString(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        long stamp;
        try {
            stamp = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        // Any value below 100000000000 is taken as seconds, not only ten-digit ones. "1700000000"
        // becomes 1700000000000 ms, while a thirteen-digit value is used as it is.
        if (stamp < 100000000000L) {
            stamp = stamp * 1000;
        }
        // A new SimpleDateFormat per call, since that class is not thread-safe; it formats in the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(stamp));
    }

    /** Vibrates for the given milliseconds (needs the VIBRATE permission). */
    @SuppressWarnings("deprecation")
    public static void vibrator(long milliseconds, Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator are skipped rather than asked to vibrate.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
