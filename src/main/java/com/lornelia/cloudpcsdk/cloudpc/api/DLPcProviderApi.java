/*
 * Gives the host a second singleton for account, connection, game list and delay-test calls.
 * Sign-in posts the partner and user fields to the open API. On success it stores the account, the
 * uname, the token, the member type and the VIP flag, which later requests here and in DLPcApi
 * read. Sign-out clears them again. The connect and overnight calls only wrap their arguments into
 * a list of ServiceData and hand it to ConnectService with a mode and the spinner flag. The game
 * list goes through Retrofit directly rather than DLHttpUtils, so it has no spinner and does its
 * own error mapping.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.TestServerListActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGameInfoListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.bean.CheckPartnerUserRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.module.connect.ConnectService;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.token.TokenUtil;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SDK's user and machine front for the host: signing the partner user in and out, opening
 * VIP, asking for a cloud PC (normal or overnight), the games' server lists and the delay-test
 * page. setShowLoading decides whether the next requests show the spinner.
 */
public class DLPcProviderApi {

    private static final DLPcProviderApi INSTANCE = new DLPcProviderApi();
    /**
     * Shared by all later requests of this singleton; DLPcApi.loginOut also sets it.
     */
    private boolean mShowLoading = true;

    private DLPcProviderApi() {
    }

    public static DLPcProviderApi getInstance() {
        return INSTANCE;
    }

    public DLPcProviderApi setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
        return this;
    }

    /**
     * Every call in this class passes DLHttpUtils.TYPE_OPEN as the type.
     */
    private DLHttpUtils http(Context context, int type) {
        return new DLHttpUtils.Builder(context, type).thisShowLoading(mShowLoading).build();
    }

    // ---- connect ----

    public void connectService(Context context, String productCode, List<ServiceData> services,
                               ServiceData.MainGameInfo mainGameInfo, DLPcCallBack.ConnectServiceCallBack callBack) {
        // Normal mode. mainGameInfo may be null, which is what the single-service overloads pass.
        ConnectService.getInstance(context).connect(context, productCode, ConnectService.MODE_NORMAL,
                services, mainGameInfo, mShowLoading, callBack);
    }

    public void connectService(Context context, String productCode, ServiceData serviceData,
                               DLPcCallBack.ConnectServiceCallBack callBack) {
        // A null serviceData becomes an empty list, not a list holding null.
        connectService(context, productCode, single(serviceData), null, callBack);
    }

    /**
     * Connects with only the game to open (its mark; "" for the desktop).
     */
    public void connectService(Context context, String productCode, String gameMark,
                               DLPcCallBack.ConnectServiceCallBack callBack) {
        // A null mark is treated the same as "".
        connectService(context, productCode, single(markOnly(gameMark)), null, callBack);
    }

    public void overNightService(Context context, String productCode, List<ServiceData> services,
                                 ServiceData.MainGameInfo mainGameInfo, DLPcCallBack.ConnectServiceCallBack callBack) {
        // Same path as connectService; only the mode differs.
        ConnectService.getInstance(context).connect(context, productCode, ConnectService.MODE_OVERNIGHT,
                services, mainGameInfo, mShowLoading, callBack);
    }

    public void overNightService(Context context, String productCode, ServiceData serviceData,
                                 DLPcCallBack.ConnectServiceCallBack callBack) {
        overNightService(context, productCode, single(serviceData), null, callBack);
    }

    public void overNightService(Context context, String productCode, String gameMark,
                                 DLPcCallBack.ConnectServiceCallBack callBack) {
        overNightService(context, productCode, single(markOnly(gameMark)), null, callBack);
    }

    private static List<ServiceData> single(ServiceData data) {
        if (data == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Collections.singletonList(data));
    }

    private static ServiceData markOnly(String gameMark) {
        ServiceData data = new ServiceData();
        data.setGameMark(gameMark == null ? "" : gameMark);
        return data;
    }

    // ---- account ----

    /**
     * Signs the partner's user in to the platform. On success the platform token, the user's phone
     * (or name) and VIP state are kept for the SDK's requests.
     */
    public void loginSdk(final Context context, final DLPartnerUserInfo userInfo, final DLPcCallBack.LoginCallBack callBack) {
        DLPartnerInfo partner = DLConfig.getInstance().getPartnerInfo();
        // Problems are reported through the callback here rather than thrown as in DLConfig.init.
        // The partner settings are null until init has run.
        if (partner == null) {
            if (callBack != null) callBack.onResult(false, DLText.PARAMS.PARTNER_DATA);
            return;
        }
        // Only the user name is required. The other user fields may be null and are put into the
        // map as they are.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName())) {
            if (callBack != null) callBack.onResult(false, DLText.PARAMS.USERINFO_NAME);
            return;
        }
        Map<String, String> map = partnerParams(partner);
        map.put("account", userInfo.getUserName());
        map.put("nick_name", userInfo.getNickName());
        map.put("mobile", userInfo.getUserPhoneNum());
        map.put("email", userInfo.getUserEmail());
        map.put("vip", userInfo.getUserVIP());
        map.put("user_token", userInfo.getUserToken());
        // Signed after every field has been added, so all of them are covered by "auth".
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        http(context, DLHttpUtils.TYPE_OPEN).request(RetrofitUtil.createOpenApi().checkPartnerUser(map), new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                CheckPartnerUserRes.DataBean data = ((CheckPartnerUserRes) response).getData();
                Context app = AppInfo.getContext();
                String phone = data != null && !TextUtils.isEmpty(data.getMobile()) ? data.getMobile() : userInfo.getUserPhoneNum();
                String uname = data != null && !TextUtils.isEmpty(data.getUname()) ? data.getUname() : userInfo.getUserName();
                PrefUtil.put(app, "SDK_PartnerUserName", userInfo.getUserName());
                // "UserPhoneNum" ends up holding the phone or, failing that, the name. Later
                // requests send it as "uname".
                PrefUtil.put(app, "UserPhoneNum", TextUtils.isEmpty(phone) ? uname : phone);
                // An empty token is stored when the response carries no data.
                TokenUtil.setToken(data == null ? "" : data.getToken());
                UserInfoCache.setUserType(app, UserInfoCache.MEMBER);
                UserInfoCache.setIsVip(app, data != null && data.isVip());
                DLBaseTag.setIsLogout(false);
                if (callBack != null) callBack.onResult(true, DLText.HINT.LOGIN_SUCCESS);
            }

            @Override
            public void onFail(String msg, int code) {
                // An empty failure message is replaced by the generic login failure text.
                if (callBack != null) callBack.onResult(false, TextUtils.isEmpty(msg) ? DLText.HINT.LOGIN_FAIL : msg);
            }
        });
    }

    /**
     * Signs the user out of the platform; the SDK forgets the token and user whatever the
     * platform answers.
     */
    public void loginOut(Context context, final DLPcCallBack.SimpleCallback callBack) {
        DLPartnerInfo partner = DLConfig.getInstance().getPartnerInfo();
        // Without partner settings the request is still sent, just without the partner fields.
        Map<String, String> map = partner == null ? new HashMap<String, String>() : partnerParams(partner);
        map.put("account", (String) PrefUtil.get(AppInfo.getContext(), "SDK_PartnerUserName", ""));
        map.put("token", TokenUtil.getToken());
        // The account and token are read before forgetUser clears them, so the request still
        // carries the old ones.
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        // Cleared before the request, so the SDK counts as signed out even if the request fails or
        // never returns.
        forgetUser();
        http(context, DLHttpUtils.TYPE_OPEN).request(RetrofitUtil.createOpenApi().logout(map), new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callBack != null) callBack.onResult(true, response.getMsg());
            }

            @Override
            public void onFail(String msg, int code) {
                if (callBack != null) callBack.onResult(false, msg);
            }
        });
    }

    /**
     * Resets the token, the account, the visitor type and the VIP flag, and closes the push
     * socket. "UserPhoneNum" is left as it was.
     */
    private void forgetUser() {
        Context app = AppInfo.getContext();
        TokenUtil.setToken("");
        PrefUtil.put(app, "SDK_PartnerUserName", "");
        UserInfoCache.setUserType(app, UserInfoCache.VISITOR);
        UserInfoCache.setIsVip(app, false);
        DLBaseTag.setIsLogout(true);
        WebSocketUtil.disConnect();
    }

    /**
     * Opens the platform VIP that the partner's own VIP entitles the signed-in user to.
     */
    public void partnerOpenVipStatus(Context context, final DLPcCallBack.OpenPartnerVipCallBack callBack) {
        DLPartnerInfo partner = DLConfig.getInstance().getPartnerInfo();
        if (partner == null) {
            if (callBack != null) callBack.onResult(false, DLText.PARAMS.PARTNER_DATA);
            return;
        }
        Map<String, String> map = partnerParams(partner);
        map.put("uname", (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("token", TokenUtil.getToken());
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        http(context, DLHttpUtils.TYPE_OPEN).request(RetrofitUtil.createOpenApi().openPartnerVip(map), new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The VIP flag is set locally on success, without reading the state back from the
                // platform.
                UserInfoCache.setIsVip(AppInfo.getContext(), true);
                if (callBack != null) callBack.onResult(true, response.getMsg());
            }

            @Override
            public void onFail(String msg, int code) {
                if (callBack != null) callBack.onResult(false, msg);
            }
        });
    }

    private static Map<String, String> partnerParams(DLPartnerInfo partner) {
        Map<String, String> map = new HashMap<>();
        map.put("partner_id", partner.getPartnerId());
        map.put("app_key", partner.getAppKey());
        // A null channel or app version is sent as "". The partner id and app key were already
        // checked non-empty by DLConfig.init.
        map.put("channel_id", partner.getChannelId() == null ? "" : partner.getChannelId());
        map.put("app_version", partner.getAppVersion() == null ? "" : partner.getAppVersion());
        return map;
    }

    // ---- games ----

    /**
     * The games of the given marks with the servers their accounts can play on.
     */
    public void getGameInfoList(List<String> gameMarks, final OnGameInfoListListener listener) {
        Map<String, String> map = new HashMap<>();
        // Sends only the uname and the marks, with no token or partner fields.
        map.put("uname", (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("game_marks", gameMarks == null ? "" : TextUtils.join(",", gameMarks));
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        RetrofitUtil.createApi().getGameInfoList(map).enqueue(new Callback<FindGameInfo>() {
            @Override
            public void onResponse(Call<FindGameInfo> call, Response<FindGameInfo> response) {
                if (listener == null) return;
                FindGameInfo body = response.body();
                // Success needs an HTTP success, a body, and body.isSuccess(). Otherwise the body,
                // which may be null, is passed on with its message, or with dl_server_err when
                // there is no body.
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    listener.onGameInfoList(true, body, body.getMsg());
                } else {
                    listener.onGameInfoList(false, body, body != null ? body.getMsg()
                            : AppInfo.getContext().getString(R.string.dl_server_err));
                }
            }

            @Override
            public void onFailure(Call<FindGameInfo> call, Throwable t) {
                if (listener != null) {
                    // Network errors are turned into a readable message by DLException, and the
                    // callback gets no body.
                    listener.onGameInfoList(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
    }

    // ---- pages ----

    /**
     * Opens the delay test of the lines.
     */
    public void toTestNetDelayPage(Context context) {
        // Unlike DLPcApi.start, a null context is not replaced here, so the caller must pass one.
        Intent intent = new Intent(context, TestServerListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
