package com.lornelia.netbar.widget.kf5;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lornelia.netbar.utils.other.log.DLog;
import com.kf5.sdk.system.init.b;
import com.kf5.sdk.system.internet.c;
import com.kf5.sdk.system.utils.u;
import com.kf5.sdk.system.utils.v;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the kf5 customer-service SDK in with an identity built from the given string plus u.j().
 */
public class LoginCustomService {
    private static String TAG = "KF5";
    public static void login(String nexVersion) {
        Map<String, String> map = new ArrayMap<>();
        map.put("email", nexVersion + u.j());
        // First try c(); on a non-zero error it falls back to e() with the same map.
        b.a().c(map, new c() {
            @Override
            public void onSuccess(String s) {
                DLog.d(TAG, "客服SDK登录成功" + s);
                try {
                    JSONObject jsonObject = v.a(s);
                    Integer error = v.f(jsonObject, "error");
                    // Only error 0 stores the returned user token and id; a missing user object
                    // leaves the stored values untouched.
                    if (error.intValue() == 0) {
                        JSONObject data = v.c(jsonObject, "data");
                        JSONObject user = v.c(data, "user");
                        if (user != null) {
                            // getString and getInt throw JSONException when the key is absent, and
                            // the catch below only logs it.
                            String string = user.getString("userToken");
                            int id = user.getInt("id");
                            u.b(string);
                            u.a(id);
                        }
                    }else{
                        String remsg = v.b(jsonObject, "message");
                        if(!TextUtils.isEmpty(remsg))
                            DLog.d(TAG,  "客服SDK 登录失败："+remsg );
                        // Any non-zero error triggers the second call, even when no message is
                        // present.
                        loginUser(map);
                    }
                } catch (JSONException e) {
                    DLog.e(TAG, "kf login e = "+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                // A transport failure is logged only, and no fallback is tried.
                DLog.i(TAG, "客服SDK 登录失败" + s);
            }
        });
    }

    /**
     * Second login path; on success it stores the token and id the same way as login.
     */
    private static void loginUser(Map<String, String> map) {
        b.a().e(map, new c() {

            @Override
            public void onSuccess(String str) {
                DLog.i(TAG, "客服SDK 登录成功" + str);
                try {
                    JSONObject object = v.a(str);
                    // 向开发者服务器登录接口这种，error返回值为0说明开发者服务器登录成功
                    Integer error = v.f(object, "error");
                    if (error == 0) {
                        // 如果客服SDK这边登录成功，会在data->user返回包括userToken在内的用户信息
                        JSONObject data = v.c(object, "data");
                        JSONObject user = v.c(data, "user");
                        // 这里要根据服务器返回数据去获取userToken
                        if (user != null) {
                            String userToken = user.getString("userToken");
                            int id = user.getInt("id");
                            u.b(userToken);
                            u.a(id);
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
