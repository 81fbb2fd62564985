/*
 * Every recording method ends in add, which stamps a line with the current time, appends it to a
 * journal capped at 500 entries and echoes it to the Android debug log. The alias methods differ
 * only in the kind word they write; the error ones also store the text in lastError and log a
 * warning. The public static fields are plain shared slots that other code reads and writes
 * directly, with no synchronization here.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Event and error log of a streaming session (the analytics side of the client). Events are kept
 * in a bounded in-memory journal, newest last, and written to the log output; {@link #report}
 * groups a task's extra text as one entry. The static fields carry the session identity that the
 * request manager caches between requests (keys, device id, cloud id).
 * <p>
 * Several spellings name the same action: logEvent / log / record / mark record an event,
 * logEventValue / log / record / logInfo an event with a value, logError / error / recordError /
 * recordMessage / recordEvent an error text.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";
    /**
     * At the cap, each new entry drops the oldest one.
     */
    private static final int MAX_ENTRIES = 500;
    public static final int TYPE_DEFAULT = 0;

    public static String cachedAccessKeyId;
    public static String cachedChannelId;
    public static String cachedCid;
    public static String cachedCloudId;
    public static String cachedDeviceId;
    public static String cachedHost;
    public static String extraLogInfo;
    public static boolean checkErrorSwitch;
    /** The last error text reported in this session; play() clears it. */
    public static String lastError;
    public static int versionMajor = 1;
    public static int versionMinor = 0;

    public static String userId;
    public static String extraId;
    public static String sceneId;
    public static String streamUrl;
    public static String customInfo;
    public static String appTag;
    public static int playCount;
    public static String lastErrorInfo;
    public static String lastSpeedResult;

    private static String countlyKey;
    private static String countlyServer;
    private static String appName;
    private static String appChannel;
    private static long sessionStart;
    private static final ArrayDeque<String> journal = new ArrayDeque<>();

    private ErrorLogger() {
    }

    private static void add(String kind, String name, Object value) {
        // Line format is millis, kind, name and an optional value, separated by spaces, e.g.
        // "<millis> event play 3".
        String entry = System.currentTimeMillis() + " " + kind + " " + name
                + (value == null ? "" : " " + value);
        // Locked here and in getEntries, so an append and a snapshot never interleave.
        synchronized (journal) {
            if (journal.size() >= MAX_ENTRIES) {
                journal.removeFirst();
            }
            journal.addLast(entry);
        }
        // The debug echo happens outside the lock and is not affected by Logger.setEnabled.
        Log.d(TAG, entry);
    }

    /** The journal, oldest first. */
    public static List<String> getEntries() {
        synchronized (journal) {
            // Returns a copy, so callers can iterate while logging continues.
            return new ArrayList<>(journal);
        }
    }

    public static void saveDeviceInfo(Context context, String key, String server) {
        countlyKey = key;
        countlyServer = server;
        add("device", key, server);
    }

    public static void setAppInfo(String name, String channel) {
        appName = name;
        appChannel = channel;
        add("app", name, channel);
    }

    public static void logStart() {
        sessionStart = System.currentTimeMillis();
        add("start", "session", null);
    }

    public static void logEnd() {
        // The duration appears only if logStart ran earlier; otherwise the end entry has no value.
        add("end", "session", sessionStart > 0 ? (System.currentTimeMillis() - sessionStart) + "ms" : null);
    }

    public static void logEvent(String event) {
        add("event", event, null);
    }

    public static void logEventValue(String event, String value) {
        add("event", event, value);
    }

    public static void logEventCode(String event, int code) {
        add("event", event, code);
    }

    public static void logInfo(String key, String value) {
        add("info", key, value);
    }

    public static void logRequest(String action, Object request, long startTime) {
        // The start time follows an "@": a request object r started at 1200 gives the value
        // "r@1200", and a null request gives "@1200".
        add("request", action, request == null ? "@" + startTime : request + "@" + startTime);
    }

    public static void logError(String error) {
        // Only the error methods update lastError. The name is empty, so the line reads "<millis>
        // error  text" with two spaces.
        lastError = error;
        add("error", "", error);
        // Errors are also written at warning level; String.valueOf turns a null text into "null".
        Log.w(TAG, String.valueOf(error));
    }

    /** A task's report: its id and the collected extra text. */
    public static void report(String taskId, String extra) {
        add("report", taskId, extra);
    }

    public static void log(String event) {
        logEvent(event);
    }

    public static void log(String event, Object value) {
        // The same as logEventValue, but it takes any value, which add converts by string
        // concatenation.
        add("event", event, value);
    }

    public static void record(String event) {
        logEvent(event);
    }

    public static void record(String event, Object value) {
        add("event", event, value);
    }

    public static void recordWithDetail(String event, String detail) {
        add("event", event, detail);
    }

    public static void mark(String event) {
        logEvent(event);
    }

    public static void error(String error) {
        // error, recordError, recordMessage and recordEvent all go through logError, so all of
        // them set lastError.
        logError(error);
    }

    public static void recordError(String error) {
        logError(error);
    }

    public static void recordMessage(String error) {
        logError(error);
    }

    public static void recordEvent(String error) {
        logError(error);
    }
}
