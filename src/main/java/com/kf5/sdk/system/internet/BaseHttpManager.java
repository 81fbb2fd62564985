/*
 * Builds a POST body, either url-encoded fields or multipart with one file, and hands it to
 * execute. execute checks the URL and queues the call on one client shared by all managers.
 * Results come back as plain text: the whole body on success, a short reason otherwise. Some
 * failures are reported before any call is queued, and those reach the callback synchronously on
 * the caller's own thread.
 */
package com.kf5.sdk.system.internet;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP base of the chat module: form posts and file uploads to the chat service. Every request runs
 * on OkHttp's threads and reports to its callback there; a status other than 2xx is a failure.
 */
public class BaseHttpManager {

    /**
     * One static client, so every subclass shares its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Posts the parameters as a form to the url.
     */
    public void doRequest(String url, ArrayMap<String, String> params, HttpRequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped rather than sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        execute(url, body.build(), callback);
    }

    /**
     * Posts the parameters and one file as multipart form data; the file goes under fileKey.
     */
    public void doUpload(String url, ArrayMap<String, String> params, String fileKey, File file, HttpRequestCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        // The file is checked only after the fields are added. A missing file fails at once with
        // "file not found" and nothing is sent.
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onFailure("file not found");
            }
            return;
        }
        body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        execute(url, body.build(), callback);
    }

    private void execute(String url, RequestBody body, final HttpRequestCallback callback) {
        Request request;
        try {
            // An empty URL is turned into the same IllegalArgumentException that OkHttp throws for
            // a malformed URL, so both reach the callback as its message.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("no chat service address set");
            }
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String text;
                try {
                    // The body is read fully into a string here, on OkHttp's thread; a missing
                    // body counts as empty text.
                    text = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    response.close();
                    // A read failure is routed through onFailure above, so the callback sees it
                    // like a network error.
                    onFailure(call, e);
                    return;
                }
                // Closed before the status check, since only the code is used after this point. A
                // non-2xx reply reports, for example, "HTTP 404", and its body is dropped.
                response.close();
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure("HTTP " + response.code());
                }
            }
        });
    }
}
