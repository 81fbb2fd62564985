/*
 * Gives the host one singleton for SDK pages and for requests on running machines. Each request
 * starts from the stored user name (the "UserPhoneNum" preference) and token, adds its own fields,
 * and signs the whole map into an "auth" entry. It is then sent through a fresh DLHttpUtils built
 * with the current spinner flag. Exit, restart, repair and change go through simple, which reports
 * the response message. The price and status queries cast the response to their own types.
 * Sign-out is handed to DLPcProviderApi together with this instance's spinner flag.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.activity.BindPhoneActivity;
import com.lornelia.cloudpcsdk.cloudpc.activity.TestNetSettingActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.module.webview.DLWebViewActivity;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.token.TokenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The SDK's front for a user's running cloud PCs (state, price, exit, restart, repair) and for its
 * pages (web page, network settings, phone binding). setShowLoading decides whether the next
 * requests show the spinner.
 */
public class DLPcApi {

    private static final DLPcApi INSTANCE = new DLPcApi();
    /**
     * The flag stays set until changed again, so it applies to every later request of this
     * instance, not just the next one.
     */
    private boolean mShowLoading = true;
    /**
     * Only the latest callback is kept. Opening the settings again replaces it, and the overload
     * without a callback clears it.
     */
    private DLPcCallBack.TestServerCallBack mSettingCallBack;

    private DLPcApi() {
    }

    public static DLPcApi getInstance() {
        return INSTANCE;
    }

    public DLPcApi setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
        return this;
    }

    // ---- pages ----

    /**
     * Opens a web page of the SDK; with fullScreen the page has no title bar.
     */
    public static void toUrlPage(Context context, String title, String url, boolean fullScreen) {
        // Returns silently with no context or an empty url. A null title is passed on unchanged.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        DLWebViewActivity.start(context, title, url, fullScreen);
    }

    public void toNewSettingPage(Context context) {
        toNewSettingPage(context, null);
    }

    /**
     * Opens the network settings; the callback hears true each time the user changes how lines
     * are chosen there.
     */
    public void toNewSettingPage(Context context, DLPcCallBack.TestServerCallBack callBack) {
        mSettingCallBack = callBack;
        start(context, TestNetSettingActivity.class);
    }

    /**
     * Called when the setting "choose lines automatically" changed.
     */
    public void onSettingChanged() {
        // Does nothing when the settings page was opened without a callback.
        if (mSettingCallBack != null) {
            mSettingCallBack.onResult(true);
        }
    }

    public void bindPhoneNumber(Context context) {
        start(context, BindPhoneActivity.class);
    }

    private static void start(Context context, Class<? extends Activity> page) {
        if (context == null) {
            // With no context given, the application context from AppInfo is used instead.
            context = AppInfo.getContext();
        }
        Intent intent = new Intent(context, page);
        // A context that is not an activity has no task to start the page in, so Android requires
        // FLAG_ACTIVITY_NEW_TASK for it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- account ----

    public void loginOut(Context context, DLPcCallBack.SimpleCallback callBack) {
        // The spinner flag is copied onto the DLPcProviderApi singleton and stays set there for
        // its later requests too.
        DLPcProviderApi.getInstance().setShowLoading(mShowLoading).loginOut(context, callBack);
    }

    // ---- running machines ----

    /**
     * Shuts the running cloud PC down (the cid and platform a state query gave).
     */
    public void exitService(Context context, String dockerId, String platform, final DLPcCallBack.ExitServiceCallBack callBack) {
        Map<String, String> map = machineParams(dockerId, platform);
        simple(context, RetrofitUtil.createApi().exitService(map), new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean result, String data) {
                // The host's callback may be null and is checked here; simple itself calls its
                // callback without a check.
                if (callBack != null) callBack.onResult(result, data);
            }
        });
    }

    public void restart(Context context, String dockerId, String platform, final DLPcCallBack.RestartCallBack callBack) {
        Map<String, String> map = machineParams(dockerId, platform);
        simple(context, RetrofitUtil.createApi().restartService(map), new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean result, String data) {
                if (callBack != null) callBack.onResult(result, data);
            }
        });
    }

    /**
     * Repairs the running cloud PC in place.
     */
    public void resetService(Context context, String dockerId, final DLPcCallBack.ResetCallBack callBack) {
        // Repair passes no platform, so no "c_type" is sent or signed.
        Map<String, String> map = machineParams(dockerId, null);
        simple(context, RetrofitUtil.createApi().resetService(map), new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean result, String data) {
                if (callBack != null) callBack.onResult(result, data);
            }
        });
    }

    /**
     * Moves the session to another machine.
     */
    public void resetService(Context context, String dockerId, final DLPcCallBack.GetChangeServiceCallBack callBack) {
        // Has the same name and parameters as the repair call and differs only in the callback
        // type. The compiler picks the overload by the callback's static type, so a bare null
        // callback does not compile. This one calls changeService.
        Map<String, String> map = machineParams(dockerId, null);
        simple(context, RetrofitUtil.createApi().changeService(map), new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean result, String data) {
                if (callBack != null) callBack.onResult(result, data);
            }
        });
    }

    public void getPrice(Context context, List<String> productCodes, final DLPcCallBack.PriceCallBack callBack) {
        Map<String, String> map = userParams();
        // The codes are joined with commas, for example ["A","B"] becomes "A,B". A null list is
        // sent as an empty string.
        map.put("productcodes", productCodes == null ? "" : TextUtils.join(",", productCodes));
        // "auth" signs the entries present at this moment, so it must be the last entry added;
        // anything put afterwards would not be covered by the signature.
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        http(context).request(RetrofitUtil.createApi().getServicePrice(map), new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // On success the response is cast to ServicePrice. On failure the callback gets
                // null in its place.
                if (callBack != null) callBack.onResult(true, (ServicePrice) response);
            }

            @Override
            public void onFail(String msg, int code) {
                if (callBack != null) callBack.onResult(false, null);
            }
        });
    }

    public void getMultipleServiceStatus(Context context, String productCode, DLPcCallBack.MultipleServiceStatusCallBack callBack) {
        // Wraps the one code in a list. A null code becomes a list holding null, which
        // TextUtils.join writes as "null".
        getMultipleServiceStatus(context, new ArrayList<>(Collections.singletonList(productCode)), callBack);
    }

    /**
     * State of the user's machines for the codes; on failure the list is empty.
     */
    public void getMultipleServiceStatus(Context context, ArrayList<String> productCodes,
                                         final DLPcCallBack.MultipleServiceStatusCallBack callBack) {
        Map<String, String> map = userParams();
        map.put("productcodes", productCodes == null ? "" : TextUtils.join(",", productCodes));
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        http(context).request(RetrofitUtil.createApi().getMultipleServiceStatus(map), new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                List<MultipleServiceStatus.DataBean> data = ((MultipleServiceStatus) response).getData();
                if (callBack != null) {
                    // A null data list is swapped for an empty one, so the callback never receives
                    // null on either path.
                    callBack.onResult(true, data == null ? new ArrayList<MultipleServiceStatus.DataBean>() : data);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                if (callBack != null) callBack.onResult(false, new ArrayList<MultipleServiceStatus.DataBean>());
            }
        });
    }

    private DLHttpUtils http(Context context) {
        // A new DLHttpUtils is built for every request, taking the spinner flag as it stands at
        // that moment.
        return new DLHttpUtils.Builder(context, DLHttpUtils.TYPE_API).thisShowLoading(mShowLoading).build();
    }

    private void simple(Context context, Call<SimpleResult> call, final DLPcCallBack.SimpleCallback callBack) {
        http(context).request(call, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Success is reported with the response's own message.
                callBack.onResult(true, response.getMsg());
            }

            @Override
            public void onFail(String msg, int code) {
                callBack.onResult(false, msg);
            }
        });
    }

    private static Map<String, String> userParams() {
        Map<String, String> map = new HashMap<>();
        // uname is the phone, or the user name, saved by DLPcProviderApi.loginSdk. It is "" when
        // no one has signed in.
        map.put("uname", (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("token", TokenUtil.getToken());
        return map;
    }

    private static Map<String, String> machineParams(String dockerId, String platform) {
        Map<String, String> map = userParams();
        // A null dockerId is sent as an empty cid.
        map.put("cid", dockerId == null ? "" : dockerId);
        // "c_type" is added only when a platform is given, so it is also absent from the signed
        // string otherwise.
        if (platform != null) {
            map.put("c_type", platform);
        }
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        return map;
    }
}
