/*
 * install stores the Application and the restart activity in static fields and makes CrashHandler
 * the process-wide default handler. Those statics are what the handler reads when a crash happens.
 * On a crash the handler saves a report, builds an intent for DefaultErrorActivity carrying the
 * trimmed trace and settings, starts it in a fresh task and kills the process. The error screen
 * reads the extras back with the FromIntent getters and ends by calling
 * restartApplicationWithIntent or closeApplication. The extra keys tie the writing side to the
 * reading side.
 */
package com.lornelia.netbar.utils.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.lornelia.netbar.utils.cache.ACache;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * On an uncaught exception in the app's process, shows {@link DefaultErrorActivity} instead of the
 * system's crash dialog, and keeps the report for upload ({@link ACache.Error}). The error screen gets
 * the stack trace, the activity to restart and an optional {@link EventListener} through its intent.
 */
public final class CustomActivityOnCrash {

    private static final String TAG = "CustomActivityOnCrash";
    /**
     * The handler writes and the FromIntent getters read under these same names, so both sides
     * must change together.
     */
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "crash.EXTRA_RESTART_ACTIVITY_CLASS";
    private static final String EXTRA_SHOW_ERROR_DETAILS = "crash.EXTRA_SHOW_ERROR_DETAILS";
    private static final String EXTRA_STACK_TRACE = "crash.EXTRA_STACK_TRACE";
    private static final String EXTRA_EVENT_LISTENER = "crash.EXTRA_EVENT_LISTENER";
    /** Max size of the stack trace put in the intent (binder transactions are limited). */
    private static final int MAX_STACK_TRACE_SIZE = 131071;

    /**
     * Set by install; when it is still null the handler passes the crash to the previous handler
     * instead.
     */
    private static Application application;
    private static Class<? extends Activity> restartActivityClass;
    /**
     * No method in this class changes it; each crash intent carries its value.
     */
    private static boolean showErrorDetails = true;
    /**
     * No method in this class sets it. When it is non-null it travels in the intent, which is why
     * the interface extends Serializable.
     */
    private static EventListener eventListener;
    /**
     * The handler found at install time, used when no error screen can be started.
     */
    private static Thread.UncaughtExceptionHandler oldHandler;

    private CustomActivityOnCrash() {
    }

    /**
     * Installs the handler for the whole process. restartActivity is started by the error screen's
     * restart button (null: the button closes the app).
     */
    public static void install(Context context, Class<? extends Activity> restartActivity) {
        application = (Application) context.getApplicationContext();
        restartActivityClass = restartActivity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second install would record our own CrashHandler as oldHandler, and
        // passOn would call back into itself. The application and restart class are still updated
        // before the return, so a second call does change the restart target.
        if (current instanceof CrashHandler) {
            return;
        }
        oldHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e(TAG, "App has crashed, executing CustomActivityOnCrash's UncaughtExceptionHandler", throwable);
            try {
                // Saving comes first and its RuntimeExceptions are swallowed, so a failing report
                // never stops the error screen.
                ACache.Error.putError(throwable);
            } catch (RuntimeException ignored) {
                // the report is not kept
            }
            // Without an Application context no activity can be started, so the crash goes to the
            // previous handler or ends the process.
            if (application == null) {
                passOn(thread, throwable);
                return;
            }
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            String stackTrace = writer.toString();
            // Example: a 200000-char trace is cut to 131051 chars, then the 24-char suffix is
            // added, 131075 chars in all.
            if (stackTrace.length() > MAX_STACK_TRACE_SIZE) {
                stackTrace = stackTrace.substring(0, MAX_STACK_TRACE_SIZE - 20) + " [stack trace too large]";
            }
            Intent intent = new Intent(application, DefaultErrorActivity.class);
            intent.putExtra(EXTRA_STACK_TRACE, stackTrace);
            intent.putExtra(EXTRA_SHOW_ERROR_DETAILS, showErrorDetails);
            if (restartActivityClass != null) {
                intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, restartActivityClass);
            }
            if (eventListener != null) {
                // onLaunchErrorActivity runs here, in the crashing process; the error screen
                // receives a deserialized copy through the intent, not this object.
                intent.putExtra(EXTRA_EVENT_LISTENER, eventListener);
                eventListener.onLaunchErrorActivity();
            }
            // NEW_TASK is required because startActivity is called on an Application context.
            // CLEAR_TASK drops the app's existing activities, so back does not return to the
            // crashed screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(intent);
            // The process ends right after the start request, so the error screen comes up in a
            // new process for the app.
            killCurrentProcess();
        }

        private void passOn(Thread thread, Throwable throwable) {
            // When install found no earlier handler, the process is ended with no system crash
            // dialog.
            if (oldHandler != null) {
                oldHandler.uncaughtException(thread, throwable);
            } else {
                killCurrentProcess();
            }
        }
    }

    /** The activity the error screen restarts, or null. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClassFromIntent(Intent intent) {
        // No extra, or anything other than a Class under the key, gives null. The cast is
        // unchecked and relies on the handler having put restartActivityClass there.
        Serializable value = intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
        if (value instanceof Class) {
            return (Class<? extends Activity>) value;
        }
        return null;
    }

    public static EventListener getEventListenerFromIntent(Intent intent) {
        Serializable value = intent.getSerializableExtra(EXTRA_EVENT_LISTENER);
        return value instanceof EventListener ? (EventListener) value : null;
    }

    public static boolean isShowErrorDetailsFromIntent(Intent intent) {
        // A missing extra defaults to true, the same as the field's default.
        return intent.getBooleanExtra(EXTRA_SHOW_ERROR_DETAILS, true);
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    /** Build date, version, device and the stack trace, for the details dialog and the clipboard. */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        Date now = new Date();
        // Locale.US keeps the digits ASCII on any device. The date is when the details are built,
        // not when the crash happened.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder details = new StringBuilder();
        details.append("App version : ").append(versionName(context)).append('\n');
        details.append("Current date : ").append(format.format(now)).append('\n');
        details.append("Device : ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        details.append("Android : ").append(Build.VERSION.RELEASE).append("\n\n");
        details.append("Stack trace :\n");
        String trace = getStackTraceFromIntent(intent);
        details.append(trace == null ? "" : trace);
        return details.toString();
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be null when the manifest sets none, and append then writes "null".
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }

    /** Starts intent as a new task, tells the listener, and ends this process. */
    public static void restartApplicationWithIntent(Activity activity, Intent intent, EventListener listener) {
        // Same flags as the crash intent, so the restarted activity starts in a new task with no
        // left-over activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (listener != null) {
            // The listener is told before the process ends, because nothing after
            // killCurrentProcess runs on a device.
            listener.onRestartAppFromErrorActivity();
        }
        activity.finish();
        activity.startActivity(intent);
        killCurrentProcess();
    }

    /** Closes the error screen, tells the listener, and ends this process. */
    public static void closeApplication(Activity activity, EventListener listener) {
        if (listener != null) {
            listener.onCloseAppFromErrorActivity();
        }
        activity.finish();
        killCurrentProcess();
    }

    /** On a device the process ends here; a JVM hosting the app (tests, the start command) goes on. */
    private static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    /** Told when the error screen is shown and when the user restarts or closes the app from it. */
    public interface EventListener extends Serializable {
        /**
         * Called in the crashing process, just before the error screen is started.
         */
        void onLaunchErrorActivity();

        /**
         * Called from the error screen's process, just before it ends.
         */
        void onRestartAppFromErrorActivity();

        /**
         * Called from the error screen's process, just before it ends.
         */
        void onCloseAppFromErrorActivity();
    }
}
