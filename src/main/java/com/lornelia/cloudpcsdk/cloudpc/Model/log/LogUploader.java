/*
 * Builds the shared parameters of a log event, posts them asynchronously with Retrofit, and turns
 * the answer into OnLogListener calls. Callers first take baseParams, then add their own fields,
 * then call upload, which signs the map and sends it.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.log;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends an app event to the platform's statistics service with the device and partner facts.
 */
class LogUploader {

    static Map<String, String> baseParams(String event) {
        Map<String, String> map = new HashMap<>();
        map.put("event", event);
        map.put("device_id", IdentityManager.getUniqueId());
        map.put("device_model", CommonUtils.getDeviceModelName());
        map.put("app_version", String.valueOf(DLBaseTag.getApp_version_code_tag()));
        DLPartnerInfo partner = DLConfig.getInstance().getPartnerInfo();
        // Partner fields are left out entirely when no partner info is set; a null channel is sent
        // as an empty string.
        if (partner != null) {
            map.put("partner_id", partner.getPartnerId());
            map.put("channel_id", partner.getChannelId() == null ? "" : partner.getChannelId());
        }
        return map;
    }

    static void upload(Map<String, String> map, final OnLogListener listener, final Runnable onSuccess) {
        // The auth value is computed from the map as filled so far, so every other field must be
        // added before upload is called; the auth entry itself goes in afterwards.
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        RetrofitUtil.createNetBarLogApi().logEvent(map).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                SimpleResult body = response.body();
                // Success requires an HTTP success code, a parsed body, and the body's own success
                // flag.
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    // onSuccess runs before the listener, and runs even when there is no listener.
                    if (onSuccess != null) onSuccess.run();
                    if (listener != null) listener.onLogSuccess(body);
                } else if (listener != null) {
                    // A body that reports failure supplies its own status and message; with no
                    // body, e.g. an HTTP 500 reply, the HTTP code and reason are used.
                    listener.onLogFailed(new DLFailLog(body != null ? body.getStatus() : response.code(),
                            body != null ? body.getMsg() : response.message()));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (listener != null) {
                    Context context = AppInfo.getContext();
                    // Transport failures get code -1; with no Context, DLException falls back to
                    // the throwable's text.
                    listener.onLogFailed(new DLFailLog(-1, DLException.getException(context, t).getExceptionMsg()));
                }
            }
        });
    }
}
