/*
 * Keeps one process-wide instance whose only request state is mPending, the connect that is
 * waiting in the queue. connect wraps its arguments in a PendingConnect and hands it to send,
 * which checks the product code and token, signs the parameter map and posts it. The answer is
 * routed to onConnected, to onQueued or to a failure report. onQueued stores the request,
 * onQueueFinished takes it out and resends it, and cancenQue clears it. Every final outcome goes
 * through clearPending, which drops mPending only while it still holds that same request.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.db.SPController;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.token.TokenUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;
import com.lornelia.dlbaselib.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the platform for a cloud PC. The answer is either a machine (the caller hears
 * STATUS_CONNECT_SUCCESS with the order number, and so does the host's OnServiceConnectListener),
 * the queue (the caller hears STATUS_CONNECT_WAIT, the queue page opens and the request waits
 * here), or a refusal with its code. When the queue page's poller sees the wait is over, the
 * waiting request is sent again and its answer goes to the same caller. Leaving the queue drops it.
 */
public class ConnectService {

    private static final String TAG = "ConnectService";
    /** Usage modes of a connect request. */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_OVERNIGHT = 1;

    /**
     * Created by the first getInstance and never reset here, so a queued request lives as long as
     * the process.
     */
    private static ConnectService sInstance;
    /**
     * Application context, used for preferences, for texts and as the UI context when a request
     * has none. Every getInstance call with a context replaces it.
     */
    private Context mContext;
    /**
     * The queued request, or null. At most one is held, so a new queue answer overwrites any
     * earlier waiting request.
     */
    private PendingConnect mPending;

    private ConnectService(Context context) {
        mContext = appContext(context);
    }

    /**
     * The one service, working with the application of the given context.
     */
    public static synchronized ConnectService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConnectService(context);
        } else if (context != null) {
            sInstance.mContext = appContext(context);
        }
        return sInstance;
    }

    private static Context appContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * True while a queue page is on screen (opened and not finishing).
     */
    private static boolean waitPageShown() {
        Activity waitPage = NewWaitActivity.getActivity();
        // The flag and a live, non-finishing activity are both required, so a stale activity
        // reference alone does not count as shown.
        return DLBaseCallBack.ifWaitAlive && waitPage != null && !waitPage.isFinishing();
    }

    /**
     * Holds one connect call's arguments whole, so that the same call can be resent after the
     * queue and answered through the same callBack.
     */
    private static class PendingConnect {
        Context context;
        String productCode;
        int mode;
        List<ServiceData> services;
        ServiceData.MainGameInfo mainGameInfo;
        DLPcCallBack.ConnectServiceCallBack callBack;
    }

    /**
     * Every result, including argument errors, arrives only through callBack; with a null callBack
     * the caller hears nothing.
     */
    public void connect(Context context, String productCode, int mode, List<ServiceData> services,
                        ServiceData.MainGameInfo mainGameInfo, boolean showLoading,
                        DLPcCallBack.ConnectServiceCallBack callBack) {
        PendingConnect request = new PendingConnect();
        request.context = context;
        request.productCode = productCode;
        request.mode = mode;
        request.services = services;
        request.mainGameInfo = mainGameInfo;
        request.callBack = callBack;
        send(request, showLoading, true);
    }

    private void send(final PendingConnect request, final boolean showLoading, final boolean mayOpenWaitPage) {
        final DLPcCallBack.ConnectServiceCallBack callBack = request.callBack;
        // A missing product code is reported as STATUS_CONNECT_OTHER before anything is stored or
        // sent.
        if (TextUtils.isEmpty(request.productCode)) {
            if (callBack != null) {
                callBack.onResult(false, DLPcCallBack.ConnectServiceCallBack.STATUS_CONNECT_OTHER, DLText.PARAMS.PRODUCT_CODE);
            }
            return;
        }
        String token = TokenUtil.getToken();
        // An empty token means no login: the caller hears STATUS_CONNECT_TOKEN_EXPIRE and nothing
        // is posted.
        if (TextUtils.isEmpty(token)) {
            if (callBack != null) {
                callBack.onResult(false, DLPcCallBack.ConnectServiceCallBack.STATUS_CONNECT_TOKEN_EXPIRE, DLText.HINT.HINT_LOGIN);
            }
            return;
        }
        if (request.mainGameInfo != null) {
            Cache.putAccountMainInfo(request.productCode, request.mainGameInfo);
        }
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PrefUtil.get(mContext, "UserPhoneNum", ""));
        map.put("token", token);
        map.put("productcode", request.productCode);
        map.put("mode", String.valueOf(request.mode));
        map.put("consume_type", DLBaseTag.getConsume_type() == null ? "0" : DLBaseTag.getConsume_type());
        map.put("auto_select_idc", UserInfoCache.isAutoSelectIdc() ? "1" : "0");
        map.put("app_version", String.valueOf(DLBaseTag.getApp_version_code_tag()));
        // service_data and main_game are only sent when they are given, so they enter the
        // signature only when present.
        if (request.services != null) {
            map.put("service_data", GsonUtil.ToJsonString(request.services));
        }
        if (request.mainGameInfo != null) {
            map.put("main_game", GsonUtil.ToJsonString(request.mainGameInfo));
        }
        // Must be computed last, because it signs the map as built so far; any parameter added
        // after this line would go out unsigned.
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));

        final Context uiContext = request.context != null ? request.context : mContext;
        if (showLoading) {
            DlLoadingUtil.generate(uiContext).show();
        }
        DebugLogger.debug(TAG, "connect " + request.productCode + " mode " + request.mode);
        RetrofitUtil.createApi().connectService(map).enqueue(new Callback<ConnectServiceRes>() {
            @Override
            public void onResponse(Call<ConnectServiceRes> call, Response<ConnectServiceRes> response) {
                if (showLoading) {
                    DlLoadingUtil.generate(uiContext).dismiss();
                }
                ConnectServiceRes res = response.body();
                // A non-2xx reply or an empty body is reported as STATUS_SERVER_BUSY with a
                // generic text, and any queue hold of this request is dropped.
                if (!response.isSuccessful() || res == null) {
                    clearPending(request);
                    if (callBack != null) {
                        callBack.onResult(false, DLPcCallBack.ConnectServiceCallBack.STATUS_SERVER_BUSY,
                                mContext.getString(R.string.dl_server_err));
                    }
                    return;
                }
                int status = res.getStatus();
                // The envelope status picks the outcome. A STATUS_CONNECT_WAITING answer is
                // handled like STATUS_CONNECT_WAIT, and any other code is passed to the caller
                // with the platform's message.
                if (status == DLPcCallBack.ConnectServiceCallBack.STATUS_CONNECT_SUCCESS) {
                    onConnected(request, res);
                } else if (status == DLPcCallBack.ConnectServiceCallBack.STATUS_CONNECT_WAIT
                        || status == DLPcCallBack.ConnectServiceCallBack.STATUS_CONNECT_WAITING) {
                    onQueued(request, res, mayOpenWaitPage);
                } else {
                    clearPending(request);
                    if (callBack != null) {
                        callBack.onResult(false, status, res.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ConnectServiceRes> call, Throwable t) {
                if (showLoading) {
                    DlLoadingUtil.generate(uiContext).dismiss();
                }
                // Every transport failure becomes STATUS_NETWORK_TIMEOUT, whatever its cause, with
                // DLException's readable message.
                clearPending(request);
                if (callBack != null) {
                    callBack.onResult(false, DLPcCallBack.ConnectServiceCallBack.STATUS_NETWORK_TIMEOUT,
                            DLException.getException(mContext, t).getExceptionMsg());
                }
            }
        });
    }

    private void onConnected(PendingConnect request, ConnectServiceRes res) {
        // Clearing first means a later onQueueFinished cannot resend a request that already has a
        // machine.
        clearPending(request);
        ConnectServiceRes.DataBean data = res.getData();
        // Without data the caller still hears success, but with an empty order number and no
        // stored address.
        String orderNo = data == null ? "" : data.getOrder_no();
        if (data != null) {
            // The keys are prefixed with the product code, so product "A1" writes
            // "A1sdk_connect_ip" and each product keeps its own last machine.
            SPController.getInstance().setStringValue(request.productCode + "sdk_connect_ip", data.getIp());
            SPController.getInstance().setStringValue(request.productCode + "sdk_connect_sid", data.getSid());
        }
        if (waitPageShown()) {
            NewWaitActivity.getActivity().finish();
        }
        Map<String, Object> track = new HashMap<>();
        track.put("productcode", request.productCode);
        track.put("mode", request.mode);
        DLCloudSdkAnalys.getInstance().track(mContext, "cloudpc_connect_success", track);
        if (request.callBack != null) {
            request.callBack.onResult(true, DLPcCallBack.ConnectServiceCallBack.STATUS_CONNECT_SUCCESS, orderNo);
        }
        DLProviderIntefaceManager.getInstance().setServiceConnectResult(
                request.context != null ? request.context : mContext, true, orderNo);
    }

    private void onQueued(PendingConnect request, ConnectServiceRes res, boolean mayOpenWaitPage) {
        // Stored before the caller is told, so onQueueFinished or cancenQue can act on it even if
        // the callback itself triggers one of them.
        mPending = request;
        ConnectServiceRes.DataBean data = res.getData();
        String num = data == null ? "" : String.valueOf(data.getQueue_num());
        String assist = data == null ? "0" : String.valueOf(data.getQueue_assist());
        String productName = data == null || TextUtils.isEmpty(data.getProduct_name())
                ? mContext.getString(R.string.dl_queue_product_name) : data.getProduct_name();
        if (request.callBack != null) {
            // The caller hears the wait status as a non-success once for each queue answer,
            // including the answer to a resend.
            request.callBack.onResult(false, res.getStatus(), res.getMsg());
        }
        if (!mayOpenWaitPage) {
            // Queued again after the wait seemed over: the old page's poller has stopped, so the
            // page is opened anew to poll again.
            if (waitPageShown()) {
                NewWaitActivity.getActivity().finish();
            }
        } else if (waitPageShown()) {
            return;
        }
        // The page only opens from a live Activity context. Otherwise the request still waits in
        // mPending, but nothing is shown.
        if (request.context instanceof Activity && !((Activity) request.context).isFinishing()) {
            NewWaitActivity.start(request.context, productName, request.productCode, num, assist);
        }
    }

    private void clearPending(PendingConnect request) {
        // Compares identity, so finishing an old request never drops a newer one that has been
        // queued since.
        if (mPending == request) {
            mPending = null;
        }
    }

    /**
     * The queue page's poller saw the wait end: the waiting connect is sent again.
     */
    public static void onQueueFinished() {
        // Static so the queue page can call it without a context. With no instance or nothing
        // queued it does nothing.
        ConnectService service = sInstance;
        if (service == null || service.mPending == null) {
            return;
        }
        // Taken off the queue list first, so a second report of the same end sends nothing more;
        // a queue answer puts it back.
        PendingConnect request = service.mPending;
        service.mPending = null;
        // Resent with no spinner and with mayOpenWaitPage false, so a new queue answer replaces
        // the page rather than keeping the old one.
        service.send(request, false, false);
    }

    /**
     * Leaves the queue on the platform and drops the waiting connect. With notify, its caller
     * hears STATUS_CONNECT_FAILE.
     */
    public void cancenQue(boolean notify) {
        // Cleared at once, before the platform answers, so onQueueFinished finds nothing to resend
        // even if the cancel request fails.
        final PendingConnect request = mPending;
        mPending = null;
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PrefUtil.get(mContext, "UserPhoneNum", ""));
        map.put("token", TokenUtil.getToken());
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        RetrofitUtil.createApi().cancelQueue(map).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                DebugLogger.debug(TAG, "cancel queue " + response.code());
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                DebugLogger.debug(TAG, "cancel queue failed " + t.getMessage());
            }
        });
        // The caller is told right away, without waiting for the cancel answer, and only when
        // something was queued and notify is set.
        if (notify && request != null && request.callBack != null) {
            request.callBack.onResult(false, DLPcCallBack.ConnectServiceCallBack.STATUS_CONNECT_FAILE,
                    mContext.getString(R.string.dl_queue_cancelled));
        }
    }
}
