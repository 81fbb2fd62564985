/*
 * Turns app calls into JSON records and queues them in the SDK database for batched HTTP upload.
 * Each public entry point builds a record with newRecord, which fixes the type, time, distinct id
 * and device properties. store then saves it on the SDK executor and plans an upload two ways:
 * immediately when the saved count reaches the bulk size, and through a delayed main-thread
 * message. upload sends pages in a loop and deletes rows only after a successful response, so
 * failures leave them for a later attempt. The distinct id lives in SharedPreferences and changes
 * on alias.
 */
package com.obtaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.obtaren.easdk.ObtarenEaConfig;
import com.obtaren.easdk.ObtarenEaManager;
import com.obtaren.easdk.db.ObtarenDbManager;
import com.obtaren.easdk.db.TableDialogBean;
import com.obtaren.easdk.db.TableUploadEventBean;
import com.obtaren.easdk.dialog.DialogManager;
import com.obtaren.easdk.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's analytics: events, page views, user profile values and the link of an anonymous
 * visitor to the signed-in user (alias) are stored as records in the SDK's database and uploaded
 * to the analytics service (ObtarenEaConfig.getServerUrl + "obtaren/track") by {@link #flush},
 * once {@link ObtarenEaConfig#FLUSH_BULK_SIZE} records wait, and at the latest
 * {@link ObtarenEaConfig#FLUSH_INTERVAL} after a record was stored. A record that was not accepted stays
 * for the next upload. A tracked event may also bring up an operations pop-up (DialogManager).
 */
public final class ObtarenAgent {

    private static final String TAG = "ObtarenAgent";
    /**
     * At most this many records per request. 120 waiting records go as 50, 50 and 20, and the next
     * empty page ends the loop.
     */
    private static final int UPLOAD_PAGE_SIZE = 50;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves all uploads, so connections are reused. The timeouts cap a stuck upload on
     * the SDK's background thread.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * Posts pop-ups back to the main thread, because the dialog lookup runs in the background.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int MSG_FLUSH = 1;
    /** Plans the upload of waiting records (one at a time: a planned one is a queued message). */
    private static final Handler FLUSHER = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // The message carries the application context passed to store; flush moves the network
            // work off the main thread.
            flush((Context) msg.obj);
            return true;
        }
    });
    /**
     * Set by the first stored record, so the config fetch runs once per process.
     */
    private static final AtomicBoolean STARTED = new AtomicBoolean();

    private ObtarenAgent() {
    }

    public static void track(Context context, String event) {
        track(context, event, null);
    }

    /**
     * Records the event with its properties (values: texts, numbers, booleans).
     */
    public static void track(final Context context, final String event, Map<String, ?> properties) {
        // An empty event name or a missing context drops the call without any report.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        final Context app = appContext(context);
        if (app == null) {
            return;
        }
        // The record is stored before the pop-up lookup, so the event is counted whether or not a
        // dialog is found.
        JSONObject record = newRecord(app, "track", properties);
        put(record, "event", event);
        store(app, record);
        ObtarenEaManager.execute(new Runnable() {
            @Override
            public void run() {
                // The dialog is looked up with the application context but shown with the caller's
                // own context, on the main thread.
                final TableDialogBean dialog = DialogManager.getInstance().findDialogFor(app, event);
                if (dialog != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().showDialog(context, dialog);
                        }
                    });
                }
            }
        });
    }

    /**
     * Records that the page was shown.
     */
    public static void pageView(Context context, String page) {
        HashMap<String, Object> properties = new HashMap<>();
        // Page views are ordinary track records with the $pageView event and the page name in
        // $page.
        properties.put("$page", page);
        track(context, "$pageView", properties);
    }

    /**
     * Sets values of the user's profile.
     */
    public static void profileSet(Context context, Map<String, ?> properties) {
        Context app = appContext(context);
        // A null or empty map stores nothing.
        if (app == null || properties == null || properties.isEmpty()) {
            return;
        }
        store(app, newRecord(app, "profile_set", properties));
    }

    public static void profileSet(Context context, String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HashMap<String, Object> properties = new HashMap<>();
        // A null value is kept and sent as JSON null by put.
        properties.put(key, value);
        profileSet(context, properties);
    }

    /**
     * From now on the records are the user aliasId's; originalId (the anonymous id when empty) is
     * linked to it.
     */
    public static void alias(Context context, String aliasId, String originalId) {
        Context app = appContext(context);
        if (app == null || TextUtils.isEmpty(aliasId)) {
            return;
        }
        // The previous id is read before the new one is written. After the write, getDistinctId
        // returns aliasId for this and all later records, since apply updates the in-memory
        // preferences at once.
        String original = TextUtils.isEmpty(originalId) ? getDistinctId(app) : originalId;
        prefs(app).edit().putString(ObtarenEaConfig.KEY_DISTINCT_ID, aliasId).apply();
        JSONObject record = newRecord(app, "track_signup", null);
        put(record, "event", "$SignUp");
        put(record, "original_id", original);
        store(app, record);
    }

    /**
     * Uploads the stored records now (in the background).
     */
    public static void flush(Context context) {
        final Context app = appContext(context);
        if (app == null) {
            return;
        }
        ObtarenEaManager.execute(new Runnable() {
            @Override
            public void run() {
                upload(app);
            }
        });
    }

    /**
     * Who the records are about: the id given to alias, else an anonymous id of this install.
     */
    public static String getDistinctId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(ObtarenEaConfig.KEY_DISTINCT_ID, "");
        // An id set by alias always wins over the anonymous one.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String anonymous = prefs.getString(ObtarenEaConfig.KEY_ANONYMOUS_ID, "");
        if (TextUtils.isEmpty(anonymous)) {
            // Generated once and saved, so later calls return the same value until the app's data
            // is cleared.
            anonymous = UUID.randomUUID().toString();
            prefs.edit().putString(ObtarenEaConfig.KEY_ANONYMOUS_ID, anonymous).apply();
        }
        return anonymous;
    }

    private static void store(final Context app, JSONObject record) {
        final TableUploadEventBean bean = new TableUploadEventBean();
        // Row key for the record; upload deletes by these ids once a page is accepted.
        bean.setId(UUID.randomUUID().toString());
        bean.setEvent(record.toString());
        start(app);
        ObtarenEaManager.execute(new Runnable() {
            @Override
            public void run() {
                ObtarenDbManager.saveUploadEvent(app, bean);
                // Counting right after each save lets a burst of events upload as soon as the bulk
                // size is reached, without waiting for the timer.
                if (ObtarenDbManager.countUploadEvents(app) >= ObtarenEaConfig.FLUSH_BULK_SIZE) {
                    upload(app);
                }
            }
        });
        // Only one planned flush is queued at a time. Later records do not push it back, so at
        // most FLUSH_INTERVAL passes between the first waiting record and its upload attempt.
        if (!FLUSHER.hasMessages(MSG_FLUSH)) {
            FLUSHER.sendMessageDelayed(FLUSHER.obtainMessage(MSG_FLUSH, app), ObtarenEaConfig.FLUSH_INTERVAL);
        }
    }

    /**
     * The first record of the process also fetches the operations pop-ups configured.
     */
    private static void start(final Context app) {
        if (STARTED.compareAndSet(false, true)) {
            ObtarenEaManager.execute(new Runnable() {
                @Override
                public void run() {
                    ObtarenEaManager.refreshConfig(app);
                }
            });
        }
    }

    /**
     * Runs on the SDK's background thread: uploads page after page until none is left or the
     * service does not accept one.
     */
    private static void upload(Context app) {
        // Without a server address nothing is sent and the rows stay.
        String base = ObtarenEaConfig.getServerUrl(app);
        if (TextUtils.isEmpty(base)) {
            LogUtils.d(TAG, "no analytics address set, records kept");
            return;
        }
        while (true) {
            List<TableUploadEventBean> page = ObtarenDbManager.loadUploadEvents(app, UPLOAD_PAGE_SIZE);
            if (page.isEmpty()) {
                return;
            }
            JSONArray records = new JSONArray();
            List<String> ids = new ArrayList<>();
            for (TableUploadEventBean bean : page) {
                // Every id of the page is collected, readable or not, so deleting after success
                // clears the whole page.
                ids.add(bean.getId());
                try {
                    records.put(new JSONObject(bean.getEvent()));
                } catch (JSONException | NullPointerException e) {
                    // an unreadable record is dropped with the page
                }
            }
            JSONObject body = new JSONObject();
            // Request body shape: {"records": [record, ...]}.
            put(body, "records", records);
            Request request;
            try {
                request = new Request.Builder()
                        .url(base + ObtarenEaConfig.PATH_TRACK)
                        .post(RequestBody.create(JSON, body.toString()))
                        .build();
            } catch (IllegalArgumentException e) {
                // OkHttp's url() throws IllegalArgumentException for an address it cannot parse;
                // the rows stay stored.
                LogUtils.e(TAG, "bad analytics address " + base);
                return;
            }
            // try-with-resources closes the response. Any non-2xx status or I/O error ends this
            // round with the page still stored.
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    LogUtils.d(TAG, "upload refused: HTTP " + response.code());
                    return;
                }
            } catch (IOException e) {
                LogUtils.d(TAG, "upload failed: " + e.getMessage());
                return;
            }
            // Rows are deleted only after the service accepts them, so a process stop between
            // sending and deleting leaves the page to be sent again later.
            ObtarenDbManager.deleteUploadEvents(app, ids);
            LogUtils.d(TAG, "uploaded " + ids.size() + " records");
        }
    }

    private static JSONObject newRecord(Context app, String type, Map<String, ?> properties) {
        JSONObject record = new JSONObject();
        // Record shape: {type, time in epoch milliseconds, distinct_id, properties: {$os,
        // $os_version, $model, ...}}, plus fields the caller adds, such as event.
        put(record, "type", type);
        put(record, "time", System.currentTimeMillis());
        put(record, "distinct_id", getDistinctId(app));
        JSONObject props = new JSONObject();
        put(props, "$os", "Android");
        put(props, "$os_version", Build.VERSION.RELEASE);
        put(props, "$model", Build.MODEL);
        // Caller properties are put after the device ones, so a caller key like $model replaces
        // the device value; null keys are skipped.
        if (properties != null) {
            for (Map.Entry<String, ?> entry : properties.entrySet()) {
                if (entry.getKey() != null) {
                    // JSONObject.wrap turns maps, collections and arrays into JSON objects and
                    // arrays. A value it returns null for is stored as JSON null by put.
                    put(props, entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
        }
        put(record, "properties", props);
        return record;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            // Mapping null to JSONObject.NULL keeps the key in the output; JSONObject.put with a
            // plain null would remove it.
            object.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // only a non-finite number gets here; it is left out
        }
    }

    private static SharedPreferences prefs(Context context) {
        // All ids live in one private preferences file named by the SDK config.
        return context.getSharedPreferences(ObtarenEaConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Context appContext(Context context) {
        if (context == null) {
            // A null context falls back to the application instance, or to null when none exists
            // yet, which makes callers return early.
            return DLApplication.getInstance() != null ? DLApplication.getAppContext() : null;
        }
        // The application context is kept, so stored records and handler messages never hold an
        // activity.
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
