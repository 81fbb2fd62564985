/*
 * Process-wide singleton entry to the HTTP layer that sends one request to a URL built from the
 * configured host and reports through the caller's callback.
 */
package com.kf5.sdk.system.api;

import android.support.v4.util.ArrayMap;

import com.kf5.sdk.system.internet.BaseHttpManager;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.ConfigUtils;
import com.kf5Engine.api.ApiUrls;

/**
 * API 入口类
 */
public class ApiManager extends BaseHttpManager {
    private ApiManager() {
    }

    private static volatile ApiManager instance;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the second null check inside the lock stops two threads from each creating one.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public void sendRequest(HttpRequestCallback httpRequestTaskAdapter) {
        final ArrayMap<String, String> params = new ArrayMap<>();
        String url = ApiUrls.buildUrl(ConfigUtils.getHostAddress());
        doRequest(url, params, httpRequestTaskAdapter);
    }
}
