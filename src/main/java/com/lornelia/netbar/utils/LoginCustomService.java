/*
 * Signs a user into the customer-service SDK with an email built from their id. login first calls
 * the SDK's loginUser; when the reply carries a non-zero error code it falls back to createUser
 * with the same map. Either success path stores the returned user token and numeric id through
 * SPUtils. Network failures are only logged and not retried.
 */
package com.lornelia.netbar.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lornelia.netbar.utils.log.MLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.JSONUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服系统登陆工具类
 */
public class LoginCustomService {

    /**
     * Log tag shared by every message in this class.
     */
    private static String TAG = "KF5";

    /**
     * Returns at once; the outcome arrives later through the HTTP callbacks.
     */
    public static void login(final String suid) {
        final Map<String, String> map = new ArrayMap<>();
        // The login email is built from suid plus a suffix taken from SPUtils.getEmailSuffix(). Both login paths send
        // this same map.
        map.put("email",  suid + SPUtils.getEmailSuffix());
        UserInfoAPI.getInstance().loginUser(map,new HttpRequestCallback() {
            @Override
            public void onSuccess(String s) {
                MLog.d(TAG,"客服SDK登录成功");
                try {
                    JSONObject jsonObject = JSONUtils.parseJson(s);
                    Integer result = JSONUtils.getInt(jsonObject,"error");
                    // Unboxing throws NullPointerException if "error" is absent and JSONUtils.getInt returns
                    // null.
                    if(result == 0) {
                        // Token and id are saved only when both "data" and "user" objects are
                        // present; a missing "userToken" or "id" throws JSONException, which is
                        // logged, and nothing is saved.
                        JSONObject data = JSONUtils.getJSONObject(jsonObject,"data");
                        JSONObject user = JSONUtils.getJSONObject(data,"user");
                        if(user != null) {
                            String token = user.getString("userToken");
                            int userId = user.getInt("id");
                            SPUtils.saveUserToken(token);
                            SPUtils.saveUserId(userId);
                        }
                    } else {
                        String error = JSONUtils.getString(jsonObject,"message");
                        if(!TextUtils.isEmpty(error)) {
                            MLog.d(TAG,"客服SDK 登录失败：" + error);
                        }
                        // 登录失败时改用另一接口重试
                        loginUser(map);
                        return;
                    }
                } catch (JSONException e) {
                    MLog.e(TAG,"kf login e = " + e.getMessage());
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(String s) {
                MLog.i(TAG,"客服SDK 登录失败"+ s);
            }
        });
    }


    /**
     * Reached only from login's fallback; asks the SDK to create a user from the same email map
     * and saves the returned token and id when the error code is 0.
     */
    private static void loginUser(Map<String, String> map) {
        UserInfoAPI.getInstance().createUser(map,new HttpRequestCallback() {
            @Override
            public void onSuccess(String s) {
                MLog.i(TAG,"客服SDK 登录成功");
                try {
                    JSONObject jsonObject = JSONUtils.parseJson(s);
                    Integer result = JSONUtils.getInt(jsonObject,"error");
                    if(result == 0) {
                        JSONObject data = JSONUtils.getJSONObject(jsonObject,"data");
                        JSONObject user = JSONUtils.getJSONObject(data,"user");
                        if(user != null) {
                            String token = user.getString("userToken");
                            int userId = user.getInt("id");
                            SPUtils.saveUserToken(token);
                            SPUtils.saveUserId(userId);
                        }
                        return;
                    }
                    // For a non-zero code the message is read but not used, and a JSONException
                    // from a missing message is ignored, so the call ends without logging.
                    if (jsonObject != null) {
                        jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                }


            }

            @Override
            public void onFailure(String s) {
                // Logs only; nothing further is attempted.
                MLog.i(TAG,"客服SDK登录失败" + s);
            }
        });
    }


}
