/*
 * Sends the two sign-in form posts through the shared BaseHttpManager plumbing. The URL is built
 * from the current chat host on every call, so a host change takes effect on the next request. The
 * callback hears either the raw response text or a failure reason.
 */
package com.kf5.sdk.system.init;

import android.support.v4.util.ArrayMap;

import com.kf5.sdk.system.internet.BaseHttpManager;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.ConfigUtils;
import com.kf5Engine.api.ApiUrls;

import java.util.Map;

/**
 * Signs the app's user in to the chat service. Both calls answer
 * {@code {"error":0, "data":{"user":{"userToken":..,"id":..}}, "message":..}}; the caller stores
 * the token and id.
 */
public class UserInfoAPI extends BaseHttpManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile UserInfoAPI instance;

    private UserInfoAPI() {
    }

    public static UserInfoAPI getInstance() {
        if (instance == null) {
            synchronized (UserInfoAPI.class) {
                if (instance == null) {
                    instance = new UserInfoAPI();
                }
            }
        }
        return instance;
    }

    /**
     * Signs in an existing chat user, identified by the "email" field.
     */
    public void loginUser(Map<String, String> params, HttpRequestCallback callback) {
        doRequest(ApiUrls.build(ConfigUtils.getHostAddress(), ApiUrls.USER_LOGIN), toArrayMap(params), callback);
    }

    /**
     * Creates the chat user for the "email" field and signs it in.
     */
    public void createUser(Map<String, String> params, HttpRequestCallback callback) {
        doRequest(ApiUrls.build(ConfigUtils.getHostAddress(), ApiUrls.USER_CREATE), toArrayMap(params), callback);
    }

    /**
     * Copies into a new map, so null params post an empty form and the caller's map is never
     * changed here.
     */
    private static ArrayMap<String, String> toArrayMap(Map<String, String> params) {
        ArrayMap<String, String> map = new ArrayMap<>();
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }
}
