/*
 * Turns errors from network calls into an ApiException with a code and a localized message. It
 * also logs the user out when the server reports an invalid token. parseEcception dismisses the
 * loading dialog and checks connectivity. It then sorts the throwable into parse errors, network
 * errors, ResultException with its server code, or unknown. tokenInvalid shows a toast and opens
 * the login screen. It then signs out of the cloud PC SDK, clears cookies and the stored token,
 * resets the cached user to a non-VIP visitor, and finishes the other tracked activities.
 */
package com.lornelia.netbar.network.exception;

import android.app.Activity;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.network.exception.ResultException;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;
import com.google.gson.JsonParseException;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.exceptions.CompositeException;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ExceptionHandle {
    private static  final String TAG="[ExceptionHandle]";

    /**
     * Token_Invalid and Result_Error are matched against ResultException codes. Network_Error,
     * Parse_Error and Unkon are assigned by parseEcception for failures it classifies itself.
     */
    public static class ErrorCode {
        public static final int Network_Error = 1002;
        public static final int Parse_Error = 1001;
        public static final int Unkon = 1000;
        public static final int Result_Error = 1003;
        public static final int Token_Invalid = 101;
    }


    public static void tokenInvalid() {
        toast(DLApplication.getAppContext().getString(R.string.token_invalid));
        // The login screen is opened first, so the finishing loop at the end skips it as a
        // LoginActivity.
        LoginActivity.launchLoginActivity(DLApplication.getAppContext(),false,false);
        DLPcApi.getInstance().loginOut(DLApplication.getAppContext(), new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg) {
                MLog.e(isSuccess ? "SDK注销成功" : "SDK注销失败！！！");
            }
        });
        CookieSyncManager.createInstance(DLApplication.getAppContext().getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        ACache.getInstance().remove("UserType_Key_SP");
        SPUtils.remove(DLApplication.getAppContext(), "user_token");
        UserInfoCache.setUserType(DLApplication.getAppContext(), "visitor");
        UserInfoCache.setIsVip(false);
        // The manager holds weak references. Activities already collected come back null and are
        // skipped, and login activities are kept open.
        HashMap<String, WeakReference<Activity>> all = ActivityManger.getManger().getAll();
        Activity mActivity;
        for (String key : all.keySet()) {
            mActivity  = all.get(key).get();
            if (mActivity == null || mActivity instanceof LoginActivity) {
                continue;
            }
            mActivity.finish();
        }
    }

    public static ApiException parseEcception(Throwable e) {
        // Runs before any checks, so the dialog is dismissed even for null input.
        LoadingDialog.cancel();
        // A null throwable, or one with no message, falls through to a bare ApiException with code
        // 0 and a null message.
        if(e!=null&&e.getMessage()!=null){
            MLog.e(TAG,"----"+e.getMessage()+"---->");
            // With no connection, every error is reported as a network error with a toast, before
            // its type is checked.
            if (!NetUtil.isNetAvailable(DLApplication.getAppContext())) {
                toast(DLApplication.getAppContext().getString(R.string.net_err));
                ApiException mException= new ApiException();
                mException.setMessage(DLApplication.getAppContext().getString(R.string.net_err));
                return mException.setCode(ErrorCode.Network_Error);
            }
            ApiException mException = new ApiException();
            // Each inner exception's cause is parsed recursively for its side effects, and the
            // results are not used. The composite itself then matches none of the types below and
            // ends as Unkon.
            if (e instanceof CompositeException) {
                List<Throwable> exceptions = ((CompositeException) e).getExceptions();
                for (Throwable throwable : exceptions) {
                    Throwable cause = throwable.getCause();
                    parseEcception(cause);
                }
            }
            if (e instanceof JsonParseException || e instanceof JSONException
                    || e instanceof ParseException) {
                mException.setMessage(DLApplication.getAppContext().getString(R.string.parse_exception));
                return mException.setCode(ErrorCode.Parse_Error);
            } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
                mException.setMessage(DLApplication.getAppContext().getString(R.string.net_err));
                return mException.setCode(ErrorCode.Network_Error);
            } else if (e instanceof ResultException) {
                // For server results, the message from the server is kept instead of a local
                // string.
                mException.setMessage(e.getMessage());
                ResultException cause = (ResultException) e;
                switch (cause.getCode()) {
                    case ErrorCode.Token_Invalid:
                        tokenInvalid();
                        return mException.setCode(ErrorCode.Token_Invalid);
                    case ErrorCode.Result_Error:
                        return mException.setCode(ErrorCode.Result_Error);
                    default:
                        // A ResultException with code 500 yields an ApiException with code 500.
                        // One with code 0 yields 1000 (Unkon).
                        if (cause.getCode() != 0) {
                            return mException.setCode(cause.getCode());
                        }
                        return mException.setCode(ErrorCode.Unkon);
                }
            } else {
                mException.setMessage(DLApplication.getAppContext().getString(R.string.server_err));
                return mException.setCode(ErrorCode.Unkon);
            }
        }
        return new ApiException();
    }



    /**
     * Shows a toast through the app-wide toast helper using the application context.
     */
    private static void toast(String msg) {
        DLToast.getInsance(DLApplication.getAppContext()).toast(msg);
    }
}
