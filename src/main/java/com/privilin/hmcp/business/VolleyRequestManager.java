/*
 * A Volley-based sender: one RequestQueue per instance holds every request under a shared tag, so
 * quit can cancel them all at once. setRequestInfo must run before send, or send reports
 * ERROR_OTHER at once. The stopped flag silences callbacks without cancelling requests. Each reply
 * is parsed into the class the caller names, and Volley errors are mapped to the negative codes by
 * codeOf.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.beans.BaseResponse;
import com.privilin.hmcp.beans.EncryptedRequest;
import com.privilin.hmcp.listeners.RequestCallback;
import com.privilin.hmcp.utils.Logger;

import org.json.JSONObject;

/**
 * {@link RequestSender} on Volley: each envelope is POSTed as JSON to the address set by
 * {@link #setRequestInfo}; the reply JSON is parsed (fastjson) into the given response class.
 * Failures map to -1000 (reply not parsable), -1002 (no network), -1003 (timeout), -1004 (other).
 */
public class VolleyRequestManager implements RequestSender {

    private static final String TAG = "VolleyRequestManager";
    public static final int ERROR_PARSE = -1000;
    public static final int ERROR_NETWORK = -1002;
    public static final int ERROR_TIMEOUT = -1003;
    public static final int ERROR_OTHER = -1004;

    /**
     * One tag put on every request this sender queues, so quit can cancel all of them in one call.
     */
    private final Object requestTag = new Object();
    private RequestQueue queue;
    /**
     * Written by setStopped and quit and read inside the Volley listeners; volatile so a change is
     * seen there without locking.
     */
    private volatile boolean stopped;
    /**
     * Null until setRequestInfo. send refuses to post while it is null, and the same address is
     * reused for every later request until it is replaced.
     */
    private String requestUrl;

    public VolleyRequestManager(Context context) {
        // The application context keeps the queue from holding on to an Activity passed in.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    @Override
    public void setRequestInfo(String urlWithInfo) {
        this.requestUrl = urlWithInfo;
    }

    @Override
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void quit() {
        // Set first, so replies delivered while cancelling find the sender stopped and call
        // nothing.
        stopped = true;
        if (queue != null) {
            // Cancelled requests deliver no callback. Stopping and dropping the queue makes every
            // later send fail the readiness check instead of posting.
            queue.cancelAll(requestTag);
            queue.stop();
            queue = null;
        }
    }

    @Override
    public void send(EncryptedRequest request, final Class<? extends BaseResponse> responseClass, final RequestCallback callback) {
        // Nothing is sent without an envelope, a live queue and an address; the message tells a
        // missing envelope apart from the other two cases.
        if (request == null || queue == null || requestUrl == null) {
            // The error is reported only while not stopped, matching the listeners below.
            if (callback != null && !stopped) {
                callback.onError(ERROR_OTHER, request == null ? "request not built" : "sender not ready");
            }
            return;
        }
        JSONObject body;
        try {
            // fastjson builds the JSON text and org.json parses it again, because the Volley JSON
            // request takes an org.json JSONObject body.
            body = new JSONObject(JSON.toJSONString(request));
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ERROR_OTHER, e.toString());
            }
            return;
        }
        HmJsonObjectRequest jsonRequest = new HmJsonObjectRequest(Request.Method.POST, encodeQuery(requestUrl), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A stopped sender or a missing callback drops the reply unread.
                        if (stopped || callback == null) {
                            return;
                        }
                        BaseResponse result;
                        try {
                            // Any exception from fastjson becomes ERROR_PARSE with the exception
                            // text.
                            result = JSON.parseObject(response.toString(), responseClass);
                        } catch (Exception e) {
                            callback.onError(ERROR_PARSE, e.toString());
                            return;
                        }
                        // Reached only when parsing worked; the caller casts the BaseResponse to
                        // the class it asked for.
                        callback.onSuccess(result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (stopped || callback == null) {
                            return;
                        }
                        Logger.w(TAG, "request failed: " + error);
                        // The number comes from codeOf and the message is the Volley error's text.
                        callback.onError(codeOf(error), String.valueOf(error));
                    }
                });
        // Timeouts and retries follow AppConfig.RETRY_CONFIG through HmRetryPolicy.
        jsonRequest.setRetryPolicy(new HmRetryPolicy(AppConfig.RETRY_CONFIG, false));
        // No caching, so every POST goes to the service.
        jsonRequest.setShouldCache(false);
        jsonRequest.setTag(requestTag);
        queue.add(jsonRequest);
    }

    static int codeOf(VolleyError error) {
        // Anything not matched below, including server error replies or a null error, is
        // ERROR_OTHER; a TimeoutError, for example, gives -1003.
        if (error instanceof ParseError) {
            return ERROR_PARSE;
        } else if (error instanceof TimeoutError) {
            return ERROR_TIMEOUT;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return ERROR_NETWORK;
        }
        return ERROR_OTHER;
    }

    /** The query after "?" describes the request; it is encoded so any text in it stays valid. */
    private static String encodeQuery(String url) {
        // Without a '?' the URL is returned unchanged.
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        // Only the part after '?' is encoded, and '=' and '&' are kept so the pairs stay split:
        // "svc?name=a b&k=1" becomes "svc?name=a%20b&k=1".
        return url.substring(0, q + 1) + Uri.encode(url.substring(q + 1), "=&");
    }
}
