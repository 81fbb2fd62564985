/*
 * Holds the SDK's process-wide set-up in one eager singleton: the partner settings, the web API,
 * the application, the log switch and the currency used in texts. Every setter returns the same
 * instance, so the host can chain them. init validates the partner settings and then passes the
 * encryption key and image loader on to other modules. It registers the lifecycle handler once per
 * application. The nested Helper singleton holds the host's common callback and the log tag for
 * the SDK's own classes. Because the callback lives on Helper rather than here, setCommonCallBack
 * may run before or after init.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.module.webview.WebApi;
import com.lornelia.cloudpcsdk.cloudpc.provider.MyLifecycleHandler;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageLoader;
import com.lornelia.gamestream.core.utils.GSLog;

/**
 * Set-up of the cloud-PC SDK, done once by the host:
 * getInstance().setCommonCallBack(cb).init(app, partner, imageLoader, webApi).setLogEnabled(..)
 * .addCopywritingParams(currencyName, rate).
 */
public class DLConfig {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final DLConfig INSTANCE = new DLConfig();

    private DLPartnerInfo mPartnerInfo;
    private WebApi mWebApi;
    private boolean mDebugLog;
    private Application mApplication;
    private String mCurrencyName;
    private int mCurrencyRate;

    private DLConfig() {
    }

    public static DLConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The host's callback for SDK-wide events (DLPcCallBack.CommonCallBack codes).
     */
    public DLConfig setCommonCallBack(DLPcCallBack.CommonCallBack commonCallBack) {
        // The outer class writes Helper's private field directly; the nested class exposes only a
        // getter.
        Helper.getInstance().mCommonCallBack = commonCallBack;
        return this;
    }

    /**
     * Checks the partner settings (an empty partner id, app key or encryption key throws
     * IllegalArgumentException naming it; the channel may be empty), keeps
     * them, hands the image loader to the streaming module, the key to the push socket, and starts
     * following which screens are in front.
     */
    public DLConfig init(Application application, DLPartnerInfo partnerInfo, IDLImageLoader imageLoader, WebApi webApi) {
        if (application == null) {
            throw new IllegalArgumentException(DLText.PARAMS.CONTEXT_ERROR);
        }
        // AppInfo is set up before any partner check, so its context is already available even
        // when a later check throws.
        AppInfo.init(application);
        if (partnerInfo == null) {
            throw new IllegalArgumentException(DLText.PARAMS.PARTNER_DATA);
        }
        checkNotEmpty(partnerInfo.getPartnerId(), DLText.PARAMS.PARTNERID);
        checkNotEmpty(partnerInfo.getAppKey(), DLText.PARAMS.APPKEY);
        checkNotEmpty(partnerInfo.getEncryptioKey(), DLText.PARAMS.ENCRYPTIOKEY);
        mPartnerInfo = partnerInfo;
        mWebApi = webApi;
        DLBaseTag.setmContext(application.getApplicationContext());
        if (imageLoader != null) {
            DLImageLoader.getInstance().init(imageLoader);
        }
        WebSocketAESUtil.setKey(partnerInfo.getEncryptioKey());
        // Compared with the application of the last init. Calling init again with the same
        // application does not register the handler twice. A different application adds one more
        // registration.
        if (mApplication != application) {
            application.registerActivityLifecycleCallbacks(MyLifecycleHandler.getInstance());
        }
        mApplication = application;
        // Only logs if setLogEnabled(true) ran before init. In the chain order shown on the class,
        // nothing is logged here.
        if (mDebugLog) {
            Log.i(Helper.getInstance().getTAG(), DLText.HINT.VERSION_INFO);
            Log.i(Helper.getInstance().getTAG(), DLText.HINT.PARTNER_INFO(partnerInfo.getPartnerId(),
                    partnerInfo.getAppKey(), partnerInfo.getChannelId(), partnerInfo.getEncryptioKey()));
        }
        return this;
    }

    private static void checkNotEmpty(String value, String name) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(DLText.PARAMS.partnerDataCheck(name));
        }
    }

    /**
     * Turns the logs of the SDK and of its streaming module on or off.
     */
    public DLConfig setLogEnabled(boolean enabled) {
        mDebugLog = enabled;
        DebugLogger.setEnabled(enabled);
        // The streaming module's switch is a public static field, so it is set directly rather
        // than through a method.
        GSLog.mIsDebug = enabled;
        MyLog.setDebug(enabled);
        return this;
    }

    /**
     * The host's currency for the SDK's texts: its name and how many make one yuan.
     */
    public DLConfig addCopywritingParams(String currencyName, int rate) {
        if (TextUtils.isEmpty(currencyName)) {
            throw new IllegalArgumentException(DLText.PARAMS.CURRENCYNAME);
        }
        mCurrencyName = currencyName;
        // The rate is stored without any check, so zero or a negative value is kept as given. For
        // example, a rate of 100 means 100 units of currencyName make one yuan.
        mCurrencyRate = rate;
        return this;
    }

    public String getCurrencyName() {
        // Null until addCopywritingParams runs; the rate reads 0 until then.
        return mCurrencyName;
    }

    public int getCurrencyRate() {
        return mCurrencyRate;
    }

    public boolean isDebugLog() {
        return mDebugLog;
    }

    public DLPartnerInfo getPartnerInfo() {
        return mPartnerInfo;
    }

    public WebApi getWebApi() {
        return mWebApi;
    }

    /**
     * What the SDK's own classes read of the set-up.
     */
    public static class Helper {
        private static final Helper INSTANCE = new Helper();
        private static final String TAG = "DLCloudPcSdk";
        private DLPcCallBack.CommonCallBack mCommonCallBack;

        private Helper() {
        }

        public static Helper getInstance() {
            return INSTANCE;
        }

        /**
         * The host's callback, or null when none was given.
         */
        public DLPcCallBack.CommonCallBack getCommonCallBack() {
            return mCommonCallBack;
        }

        public String getTAG() {
            return TAG;
        }
    }
}
