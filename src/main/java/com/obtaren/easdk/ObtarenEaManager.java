/*
 * Runs the operations side of the SDK. pushTrack hands push events to ObtarenAgent.track, and
 * execute queues work on one daemon thread so database writes and uploads run one at a time in
 * submission order. refreshConfig downloads the pop-up configuration with a blocking OkHttp GET. A
 * reply counts only when it is a JSON object with error 0 and a data object; its dialogs and
 * triggers arrays are parsed into bean lists, dropping entries without a key, and ObtarenDbManager
 * then replaces the stored rows. refreshConfig does network and database work on the caller's
 * thread, so it belongs on the SDK thread.
 */
package com.obtaren.easdk;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.obtaren.ObtarenAgent;
import com.obtaren.easdk.db.ObtarenDbManager;
import com.obtaren.easdk.db.TableDialogBean;
import com.obtaren.easdk.db.TableTriggerEventBean;
import com.obtaren.easdk.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Operations side of the SDK: push events, the pop-ups configured on the analytics service
 * (fetched once per process and kept in the SDK's database), and the one background thread all
 * database and upload work of the SDK runs on, in order.
 */
public final class ObtarenEaManager {

    private static final String TAG = "ObtarenEaManager";

    /**
     * With a single worker, a task submitted later never starts before an earlier one ends; the
     * thread is a daemon so it does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "obtaren-sdk");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Shared client: a refresh gives up after 15 s trying to connect or 20 s waiting for data.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private ObtarenEaManager() {
    }

    /**
     * Records a push event (received, or tapped with its activityId and channel).
     */
    public static void pushTrack(ObtarenEaConfig.PushEventType type, Map<String, ?> properties) {
        // Without the application instance there is no context to track with, so the event is
        // dropped without notice.
        if (type == null || DLApplication.getInstance() == null) {
            return;
        }
        ObtarenAgent.track(DLApplication.getAppContext(), type.getEventName(), properties);
    }

    /**
     * Runs the work on the SDK's background thread, after the work handed over before it.
     */
    public static void execute(Runnable work) {
        EXECUTOR.execute(work);
    }

    /**
     * Fetches the configured pop-ups and their trigger events and replaces the stored ones (a
     * pop-up already stored keeps how often it may still show). Runs on the calling thread.
     */
    public static void refreshConfig(Context context) {
        String base = ObtarenEaConfig.getServerUrl(context);
        if (TextUtils.isEmpty(base)) {
            return;
        }
        // HttpUrl.parse returns null for a base it cannot read, for example one without a scheme,
        // and the refresh then stops.
        HttpUrl url = HttpUrl.parse(base + ObtarenEaConfig.PATH_EA_CONFIG);
        if (url == null) {
            return;
        }
        // The distinct id goes in as a query parameter, which the builder percent-encodes.
        url = url.newBuilder().addQueryParameter("distinct_id", ObtarenAgent.getDistinctId(context)).build();
        String text;
        // try-with-resources closes the response on every path, including the early return on a
        // non-2xx status.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.d(TAG, "no pop-up configuration: HTTP " + response.code());
                return;
            }
            // string() reads the whole body; an IOException here also ends the refresh without
            // touching the stored rows.
            text = body.string();
        } catch (IOException e) {
            LogUtils.d(TAG, "no pop-up configuration: " + e.getMessage());
            return;
        }
        JSONObject root;
        try {
            root = new JSONObject(text);
        } catch (Exception e) {
            return;
        }
        // A missing error field counts as -1, so only an explicit 0 updates the database.
        if (root.optInt("error", -1) != 0) {
            return;
        }
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return;
        }
        // An absent dialogs array gives an empty list, which makes replaceDialogs delete every
        // stored pop-up; an absent triggers array likewise empties the trigger table.
        ObtarenDbManager.replaceDialogs(context, parseDialogs(data.optJSONArray("dialogs")));
        ObtarenDbManager.replaceTriggers(context, parseTriggers(data.optJSONArray("triggers")));
    }

    private static List<TableDialogBean> parseDialogs(JSONArray array) {
        List<TableDialogBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not objects or have no id are skipped, because replaceDialogs
            // matches stored rows by id.
            if (o == null || o.optString("id", "").length() == 0) {
                continue;
            }
            TableDialogBean bean = new TableDialogBean();
            bean.setId(o.optString("id"));
            // Defaults when a field is absent: style 1, type 0, count 1 (one showing),
            // closeDialogType 0.
            bean.setStyle(o.optInt("style", 1));
            bean.setType(o.optInt("type", 0));
            bean.setCount(o.optInt("count", 1));
            bean.setPreEvents(text(o, "preEvents"));
            bean.setPicture(text(o, "picture"));
            bean.setH5Url(text(o, "h5Url"));
            bean.setStartTime(text(o, "startTime"));
            bean.setEndTime(text(o, "endTime"));
            bean.setClickEvent(text(o, "clickEvent"));
            bean.setTitle(text(o, "title"));
            bean.setContent(text(o, "content"));
            bean.setButtonLeft(text(o, "buttonLeft"));
            bean.setButtonMiddle(text(o, "buttonMiddle"));
            bean.setButtonRight(text(o, "buttonRight"));
            bean.setCloseDialogType(o.optInt("closeDialogType", 0));
            bean.setDialogRule(text(o, "dialogRule"));
            list.add(bean);
        }
        return list;
    }

    private static List<TableTriggerEventBean> parseTriggers(JSONArray array) {
        List<TableTriggerEventBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // A trigger without an event name could never match a tracked event, so it is skipped.
            if (o == null || text(o, "event").length() == 0) {
                continue;
            }
            TableTriggerEventBean bean = new TableTriggerEventBean();
            String id = text(o, "id");
            // Without an id the event name becomes the key; for example {"event":"login"} is
            // stored with id "login".
            bean.setId(id.length() > 0 ? id : text(o, "event"));
            bean.setEvent(text(o, "event"));
            bean.setStartTime(text(o, "startTime"));
            bean.setEndTime(text(o, "endTime"));
            list.add(bean);
        }
        return list;
    }

    /**
     * A field as stored text: objects and arrays as their JSON, null as "".
     */
    private static String text(JSONObject object, String key) {
        Object value = object.opt(key);
        // JSONObject.NULL is checked as well as null because opt returns it for an explicit JSON
        // null.
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        // Numbers and booleans become their text, e.g. 5 gives "5"; nested objects such as a title
        // stay as JSON text for TextBean and ButtonBean to parse later.
        return value.toString();
    }
}
