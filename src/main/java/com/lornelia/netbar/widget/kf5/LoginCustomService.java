/*
 * Calls the kf5 SDK's loginUser with a one-entry map holding the email. A reply with error 0
 * carries data.user, whose userToken and id are stored through SPUtils. Any other error logs the
 * message and passes the same map to loginUser here, which calls createUser and stores the token
 * and id the same way. Transport failures in either request are only logged.
 */
package com.lornelia.netbar.widget.kf5;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lornelia.netbar.utils.other.log.DLog;
import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.JSONUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the kf5 customer-service SDK in with an identity built from the given string plus SPUtils.getEmailSuffix().
 */
public class LoginCustomService {
    private static String TAG = "KF5";
    public static void login(String nexVersion) {
        Map<String, String> map = new ArrayMap<>();
        // The email is the argument followed by the suffix, and it is the only entry. The same map
        // object is later reused for createUser, so both requests carry an identical email.
        map.put("email", nexVersion + SPUtils.getEmailSuffix());
        UserInfoAPI.getInstance().loginUser(map, new HttpRequestCallback() {
            @Override
            public void onSuccess(String s) {
                DLog.d(TAG, "客服SDK登录成功" + s);
                try {
                    JSONObject jsonObject = JSONUtils.parseJson(s);
                    Integer error = JSONUtils.getInt(jsonObject, "error");
                    // Zero means the login was accepted; if data holds no user object, nothing is
                    // saved.
                    if (error.intValue() == 0) {
                        JSONObject data = JSONUtils.getJSONObject(jsonObject, "data");
                        JSONObject user = JSONUtils.getJSONObject(data, "user");
                        if (user != null) {
                            // Both fields are read before either save, so a missing or mistyped
                            // field throws JSONException and leaves both stored values untouched.
                            String string = user.getString("userToken");
                            int id = user.getInt("id");
                            SPUtils.saveUserToken(string);
                            SPUtils.saveUserId(id);
                        }
                    }else{
                        String remsg = JSONUtils.getString(jsonObject, "message");
                        if(!TextUtils.isEmpty(remsg))
                            DLog.d(TAG,  "客服SDK 登录失败："+remsg );
                        // Any nonzero error, not only an unknown user, leads to a createUser call.
                        // A failed create does not call login again, so this path runs at most
                        // once per login.
                        loginUser(map);
                    }
                } catch (JSONException e) {
                    DLog.e(TAG, "kf login e = "+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                DLog.i(TAG, "客服SDK 登录失败" + s);
            }
        });
    }

    private static void loginUser(Map<String, String> map) {
        // Parses the reply the same way login does and saves the token and id on success.
        // JSONExceptions are caught and ignored here, and a nonzero error saves nothing.
        UserInfoAPI.getInstance().createUser(map, new HttpRequestCallback() {

            @Override
            public void onSuccess(String str) {
                DLog.i(TAG, "客服SDK 登录成功" + str);
                try {
                    JSONObject object = JSONUtils.parseJson(str);
                    // 向开发者服务器登录接口这种，error返回值为0说明开发者服务器登录成功
                    Integer error = JSONUtils.getInt(object, "error");
                    if (error == 0) {
                        // 如果客服SDK这边登录成功，会在data->user返回包括userToken在内的用户信息
                        JSONObject data = JSONUtils.getJSONObject(object, "data");
                        JSONObject user = JSONUtils.getJSONObject(data, "user");
                        // 这里要根据服务器返回数据去获取userToken
                        if (user != null) {
                            String userToken = user.getString("userToken");
                            int id = user.getInt("id");
                            SPUtils.saveUserToken(userToken);
                            SPUtils.saveUserId(id);
                        }
                    } else {
                        // 登录失败的结果，message里返回开发者服务器自己的提示信息
                        if (object != null) {
                        object.getString("message");
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                DLog.i(TAG, "客服SDK登录失败" + errorMsg);
            }
        });
    }
}
