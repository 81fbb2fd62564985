/*
 * Drives linking and unlinking a user's QQ and WeChat accounts, and reading their bind state. An
 * open*Auth call asks the UMeng share SDK for that platform's user profile. On completion it shows
 * a loading view and hands the profile map to bindPartnerAccount, which builds a signed parameter
 * map and sends it through DLRequestManger. disBindQQWX and getUserinfoState build the same kind
 * of signed map with fewer fields. Results reach the caller through OnBindAccountListener, where
 * "1" means QQ and "2" means WeChat, while the platform codes sent to the server are "3" and "4".
 */
package com.lornelia.netbar.ui.activity.userbind;

import android.app.Activity;
import android.content.Context;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.PartnerLoginInfo;
import com.lornelia.netbar.bean.PartnerLoginUserInfo;
import com.lornelia.netbar.bean.QQWXState;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.toast.ToastUtils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.loading.loading.LoadingUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Context used for the SDK, the loading view and toasts; the authorization methods cast
 * it to Activity, so it must be one when they are called.
 */
public class BindAccountModel {
    private LoadingUtil loadingUtil;
    /**
     * Platform code sent to the server, and also compared against to choose the "1" or "2" result
     * code reported to listeners.
     */
    private final String PlatformQQ = "3";
    private final String PlatformWeChat = "4";
    private Context context;
    public BindAccountModel(Context context) {
        this.context = context;
    }

    /**
     * 开启qq授权，保存用户信息
     */
    public void openQQAuth(UMShareAPI mShareAPI,BaseCallBack.OnBindAccountListener listener){
        // With no SDK instance the method returns without calling the listener.
        if (mShareAPI == null) {
            return;
        }
        mShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            // Loading starts only after the profile has arrived; the server callbacks in
            // bindPartnerAccount dismiss it.
            startLoading();
            bindPartnerAccount(map, PlatformQQ,listener);
        }
        @Override
        public void onError (SHARE_MEDIA share_media, int i, Throwable throwable){
            ToastUtils.show(context.getString(R.string.bindPhoneFailHintTitle));
            // Both error and cancel report "1", so the listener learns that the QQ attempt ended
            // without a bind.
            listener.onResult(false, "1");
            stopLoading();
        }

        @Override
        public void onCancel (SHARE_MEDIA share_media, int i){
            listener.onResult(false, "1");
            stopLoading();
        }
    });
}

    /**
     * 开启wx授权，保存用户信息
     */
    public void openWXAuth(UMShareAPI mShareAPI,BaseCallBack.OnBindAccountListener listener){
        if (mShareAPI == null) {
            return;
        }
        mShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            startLoading();
                bindPartnerAccount(map, PlatformWeChat,listener);
        }
        @Override
        public void onError (SHARE_MEDIA share_media, int i, Throwable throwable){
            // Unlike the QQ path, the throwable's message is appended to the toast text; error and
            // cancel both report "2".
            ToastUtils.show(context.getString(R.string.bindPhoneFailHintTitle)+throwable.getMessage());
            listener.onResult(false, "2");
            stopLoading();
        }

        @Override
        public void onCancel (SHARE_MEDIA share_media, int i){
            listener.onResult(false, "2");
            stopLoading();
        }
    });
}

    /**
     * 第三方帐号绑定
     */
    public void bindPartnerAccount(Map<String, String> map, String platForm,BaseCallBack.OnBindAccountListener callBack){

        if (map == null) {
            return;
        }
        // Values are read straight from the SDK map and may be null; openid goes into the request
        // unchanged, while uid is only stored on loginInfo.
        String uid = map.get("uid");
        String openid = map.get("openid");
        String encodePartnerUserInfo = userInfoToJson(map);

        // 注意：userInfo 用的是第三方平台userInfoJson json字符串
        PartnerLoginInfo loginInfo = new PartnerLoginInfo();
        loginInfo.setEncodePartnerUserInfo(encodePartnerUserInfo);
        loginInfo.setPlatform(platForm);
        loginInfo.setUid(uid);
        loginInfo.setOpenid(openid);

        HashMap<String, String> map1 = new HashMap<>();
        // These entries are signed further down, so every field meant to count toward auth must be
        // added before that line.
        map1.put("mark", "1");
        map1.put("openid", loginInfo.getOpenid());
        map1.put("platform", loginInfo.getPlatform());
        map1.put("userInfo", loginInfo.getEncodePartnerUserInfo());
        // A new random nonce for each request, generated with length argument 40.
        map1.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // The stored login token, or "" when none has been saved.
        map1.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        // auth is the MD5 of AuthUtil.getAuth applied to the map as filled so far, so it must be
        // the last entry put; moving a put below this line changes what gets signed.
        map1.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map1)));
        DLRequestManger.Api(context).doBindQQAndWX(map1, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse partnerLoginUserInfoWraper) {
                if(partnerLoginUserInfoWraper!=null&&callBack!=null) {
                    toast(partnerLoginUserInfoWraper.getMessage());
                    stopLoading();
                    // Maps the platform back to a listener code: "3" gives "1", and any other
                    // value, e.g. "4", gives "2".
                    callBack.onResult(true, platForm.equals(PlatformQQ)?"1":"2");
                }
            }

            @Override
            public void onFail(String message, int code) {
                toast(message);
                stopLoading();
                callBack.onResult(false, platForm.equals(PlatformQQ)?"1":"2");
            }
        });
    }

    /**
     * 解绑
     */
    public void disBindQQWX(String platForm,BaseCallBack.OnBindAccountListener listener){

        LoadingViewUtil.generate(context).show();
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("mark", "1");
        map1.put("platform", platForm);
        map1.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        map1.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        map1.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map1)));
        DLRequestManger.Api(context).disBindQQAndWX(map1, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse wrapper) {
                // Success needs a non-null body with status 200; any other status leaves the
                // listener uncalled.
                if (wrapper != null && wrapper.getStatus() == 200 && listener != null) {
                    toast(wrapper.getMessage());
                    listener.onDisBindResult(true,platForm.equals(PlatformQQ)?"1":"2");
                }
            }

            @Override
            public void onFail(String message, int code) {
                toast(message);
                if (listener != null) {
                    listener.onDisBindResult(false,platForm.equals(PlatformQQ)?"1":"2");
                }
            }
        });
    }

    /**
     * Converts the SDK profile map into the JSON sent as "userInfo". The keys "iconurl" and "name"
     * become profile_image_url and screen_name, and a missing value becomes "", so these six
     * fields are never null in the output.
     */
    public static String userInfoToJson(Map<String, String> map) {
        String expires_in = map.get("expires_in");
        String gender = map.get("gender");
        String uid = map.get("uid");
        String openid = map.get("openid");
        String profile_image_url = map.get("iconurl");
        String screen_name = map.get("name");

        PartnerLoginUserInfo userInfo = new PartnerLoginUserInfo();
        userInfo.setGender(gender == null ? "" : gender);
        userInfo.setExpires_in(expires_in == null ? "" : expires_in);
        userInfo.setUid(uid == null ? "" : uid);
        userInfo.setOpenid(openid == null ? "" : openid);
        userInfo.setProfile_image_url(profile_image_url == null ? "" : profile_image_url);
        userInfo.setScreen_name(screen_name == null ? "" : screen_name);
        return GsonUtil.ToJsonString(userInfo);
    }

    /**
     * Asks the server for the QQ and WeChat bind state and passes a non-null QQWXState to
     * onBindInfoResult; on failure only a toast is shown and the listener is not called.
     */
    public void getUserinfoState(BaseCallBack.OnBindAccountListener callBack) {
        HashMap<String, String> data = new HashMap<>();
        data.put("mark", "1");
        data.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        data.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        data.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(data)));
        DLRequestManger.Api(context).getQQAndWXState(data, new ResponseCallback<QQWXState>() {
            @Override
            public void onSuccess(QQWXState qqWXState) {
                if (qqWXState != null) {
                    callBack.onBindInfoResult(qqWXState);
                }
            }

            @Override
            public void onFail(String message, int code) {
                toast(message);

            }
        });

    }
    private void startLoading() {
        LoadingViewUtil.generate(context).show();
    }

    /**
     * Public so that BindAccountPresent can dismiss the loading view from outside the model.
     */
    public void stopLoading() {
        LoadingViewUtil.generate(context).dismiss();
    }

    /**
     * Shows text through DLToast; used both for server messages and for failure text.
     */
    public void toast(String message) {
        DLToast.getInsance(context).toast(message);
    }


}
