/*
 * Holds one process-wide socket handle, which startConnect creates on first use and connects to
 * the host taken from the API URL. The handle, its observer and the last address are static, and
 * the public methods run under the class lock. checkIsConnect reconnects to the remembered address
 * when the socket is down. disConnect closes the socket but keeps the address, so a later
 * checkIsConnect connects it again.
 */
package com.lornelia.cloudpcsdk.cloudpc.websocket;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.business.WebSocketHandle;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.network.SdkApiEnvironmentConfig;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;

import java.util.HashMap;

/**
 * The SDK's push socket to the platform (same server as the API, path /websocket). Broadcasts
 * ("push-radio") are shown as a toast; a recharge guide goes to the host's common callback as
 * STATUS_RECHARGE_ACTIVITY with its data as JSON.
 */
public class WebSocketUtil {

    private static final String TAG = "WebSocketUtil";
    private static final String OBSERVER_KEY = "cloudpc_sdk";
    /**
     * Created once by startConnect and kept for the life of the process; null until then.
     */
    private static WebSocketHandle sHandle;
    /**
     * The last address connected to; checkIsConnect reuses it to reconnect.
     */
    private static String sAddress;

    /**
     * Each payload's type is checked before it is used, so data of an unexpected shape is ignored
     * and nothing is thrown.
     */
    private static final BackgroundDataObserver OBSERVER = new BackgroundDataObserver() {
        @Override
        public void refresh(int code, HashMap<String, Object> data) {
            // Any other code, and a null payload, is ignored.
            if (code != AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH || data == null) {
                return;
            }
            Object radio = data.get(WebSocketHandle.MSG_TYPE_PUSH_RADIO);
            // A broadcast is shown only when its data is a BaseBean; the toast shows its content
            // text.
            if (radio instanceof RadioMsgHelper.MessagBean) {
                Object body = ((RadioMsgHelper.MessagBean) radio).getData();
                if (body instanceof RadioMsgHelper.BaseBean) {
                    ToastUtil.getInstance().show(((RadioMsgHelper.BaseBean) body).getContent());
                }
            }
            // This is checked separately from the broadcast, so one payload can trigger both the
            // toast and the callback.
            Object guide = data.get(WebSocketHandle.MSG_TYPE_RECHARGE_GUIDE);
            if (guide instanceof RadioMsgHelper.MessagBean) {
                // Without a host callback the recharge guide is dropped.
                DLPcCallBack.CommonCallBack callBack = DLConfig.Helper.getInstance().getCommonCallBack();
                if (callBack != null) {
                    callBack.onResult(DLPcCallBack.CommonCallBack.STATUS_RECHARGE_ACTIVITY,
                            GsonUtil.ToJsonString(((RadioMsgHelper.MessagBean) guide).getData()));
                }
            }
        }

        @Override
        public void preRefresh(int code) {
            DebugLogger.debug(TAG, "preRefresh " + code);
        }
    };

    /**
     * Connects the push socket (again) to the platform's server.
     */
    public static synchronized void startConnect(Context context) {
        // A non-null context is handed to AppInfo.init before anything reads the API URL; null
        // keeps whatever AppInfo already holds.
        if (context != null) {
            AppInfo.init(context);
        }
        String address = serverAddress();
        // Without a usable host nothing is created or connected.
        if (TextUtils.isEmpty(address)) {
            DebugLogger.debug(TAG, "no server address");
            return;
        }
        // The handle and its observer are set up once and reused by later calls, so the observer
        // is never added twice.
        if (sHandle == null) {
            sHandle = new WebSocketHandle();
            sHandle.addObserver(OBSERVER_KEY, OBSERVER, AbstractWebSocketHandleStub.ON_OPEN_REFRESH);
        }
        sAddress = address;
        // Every call connects again, even when the socket is already connected to the same
        // address.
        sHandle.connect(address);
    }

    /**
     * True when the socket is connected; otherwise a started socket is connected again.
     */
    public static synchronized boolean checkIsConnect() {
        // A socket that was never started reports not connected and does nothing more.
        if (sHandle == null) {
            return false;
        }
        if (sHandle.getWebSocketClientWrapper().isConnected()) {
            return true;
        }
        // Starts a reconnect but still returns false; a later check shows whether it worked.
        if (sAddress != null) {
            sHandle.connect(sAddress);
        }
        return false;
    }

    public static synchronized void disConnect() {
        if (sHandle != null) {
            sHandle.disConnect();
        }
    }

    /**
     * host:port of the platform's API address.
     */
    private static String serverAddress() {
        // A URL with no host gives null; e.g. host h with port 8443 gives "h:8443", and with no
        // explicit port getPort is -1, so only "h" is returned.
        Uri uri = Uri.parse(SdkApiEnvironmentConfig.getApiUrl());
        if (uri.getHost() == null) {
            return null;
        }
        return uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
    }
}
