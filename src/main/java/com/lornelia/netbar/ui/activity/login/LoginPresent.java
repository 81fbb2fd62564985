/*
 * Handles the login screen's actions. It checks the input, the network and the click rate, then
 * hands phone/password, SMS-code, SDK, QQ and WeChat logins to a LoginModel built on the same
 * Context. It passes the shared LoginAndRegCallBack along so results go back to the caller. It
 * also owns a loading dialog that is created on first use, and checks whether one-key login can be
 * offered. Every method except the constructor first calls PatchProxy.proxy with its own index;
 * when the result isSupported, the patch has handled the call and the normal body is skipped.
 */
package com.lornelia.netbar.ui.activity.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.CommonLogin;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.permission.rxpermission.RxPermissions;
import com.lornelia.netbar.widget.DLToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoginPresent {

    /**
     * Patch redirect handed to each PatchProxy.proxy call in this class; the body of a method runs
     * only when the proxy result is not isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseCallBack.LoginAndRegCallBack loginCall;
    private Context context;
    /**
     * Created on the first showDialog and reused after that; closeDialog only dismisses it, so the
     * same instance is shown again next time.
     */
    public DlLoadingUtil mGenerate;
    private LoginModel loginModel;
    private BaseCallBack.OnekeyLoginCallback onekeyLoginCallback;

    /**
     * The LoginModel is built from the same Context that toasts and permission checks use, so that
     * Context must stay valid for the presenter's lifetime.
     */
    public LoginPresent(BaseCallBack.LoginAndRegCallBack loginCall, BaseCallBack.OnekeyLoginCallback onekeyLoginCallback, Context context) {
        this.onekeyLoginCallback = onekeyLoginCallback;
        this.loginCall = loginCall;
        this.context = context;
        this.loginModel = new LoginModel(context);
    }

    /**
     * Unlike doCodelogin, no empty, network or fast-click checks happen here; the model gets the
     * raw values.
     */
    public void doPwdLogin(String userName, String psw) {
        if (!PatchProxy.proxy(new Object[]{userName, psw}, this, changeQuickRedirect, false, 968, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            this.loginModel.doPwdLogin(userName, psw, this.loginCall);
        }
    }

    public void doCodelogin(String phone, String code) {
        if (!PatchProxy.proxy(new Object[]{phone, code}, this, changeQuickRedirect, false, 969, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // Checks run in order and stop at the first failure, each with its own toast: empty
            // field, no network, wrong phone length, and finally a fast-click guard.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                DLToast.getInsance(this.context).toast(this.context.getString(R.string.input_cant_empty));
            } else if (!NetUtil.isNetAvailable(this.context)) {
                DLToast.getInsance(this.context).toast(this.context.getString(R.string.no_net));
            } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                DLToast.getInsance(this.context).toast(this.context.getString(R.string.input_phoneNum));
            } else if (!FastClickUtil.isFastClick()) {
                this.loginModel.doCodeLogin(phone, code, this.loginCall);
            }
        }
    }

    public void showDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE).isSupported) {
            if (this.mGenerate == null) {
                this.mGenerate = DlLoadingUtil.generate(this.context);
            }
            this.mGenerate.show();
        }
    }

    public void closeDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 971, new Class[0], Void.TYPE).isSupported) {
            // Null check guards closeDialog being called before any showDialog, when no dialog has
            // been built yet.
            DlLoadingUtil dlLoadingUtil = this.mGenerate;
            if (dlLoadingUtil != null) {
                dlLoadingUtil.dismiss();
            }
        }
    }

    public void doSdkLogin(String uniqueId, String platform, String username, String channelCode, ResponseCallback<CommonLogin> callBack) {
        if (!PatchProxy.proxy(new Object[]{uniqueId, platform, username, channelCode, callBack}, this, changeQuickRedirect, false, 972, new Class[]{String.class, String.class, String.class, String.class, ResponseCallback.class}, Void.TYPE).isSupported) {
            // The four identity values are forwarded unchanged, and the result is reported through
            // the presenter's loginCall.
            this.loginModel.doSdkLogin(uniqueId, platform, username, channelCode, this.loginCall);
        }
    }

    public void getPhoneCode(String tel, TextView textView) {
        if (!PatchProxy.proxy(new Object[]{tel, textView}, this, changeQuickRedirect, false, 973, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            // Same empty, network and 11-character checks as doCodelogin but without the
            // fast-click guard; the fixed type "yzmLogin" and the TextView go to the model as they
            // are.
            if (TextUtils.isEmpty(tel)) {
                DLToast.getInsance(this.context).toast(this.context.getString(R.string.input_cant_empty));
            } else if (!NetUtil.isNetAvailable(this.context)) {
                DLToast.getInsance(this.context).toast(this.context.getString(R.string.no_net));
            } else if (tel.length() != 11) {
                DLToast.getInsance(this.context).toast(this.context.getString(R.string.input_phoneNum));
            } else {
                this.loginModel.getPhoneCode(tel, "yzmLogin", textView);
            }
        }
    }

    public void doQQLogin() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 974, new Class[0], Void.TYPE).isSupported) {
            this.loginModel.doQQLogin(this.loginCall);
        }
    }

    public void doWxLogin() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 975, new Class[0], Void.TYPE).isSupported) {
            this.loginModel.doWXLogin(this.loginCall);
        }
    }

    /**
     * Returns true only when write-storage and read-phone-state permissions are already granted
     * and SPUtils reports a SIM card; it never requests permissions itself.
     */
    public boolean ifOnekeyLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 976, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The cast requires the presenter's Context to be a FragmentActivity; any other Context
        // throws ClassCastException here.
        RxPermissions mRxPermission = new RxPermissions((FragmentActivity) this.context);
        boolean b_storge = mRxPermission.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");
        boolean b_tph = mRxPermission.isGranted("android.permission.READ_PHONE_STATE");
        // One missing condition is enough: storage granted, phone state granted but no SIM card
        // gives false.
        if (!b_storge || !b_tph || !SPUtils.hasSimCard(this.context)) {
            return false;
        }
        return true;
    }

    public void startLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 977, new Class[0], Void.TYPE).isSupported) {
            // Drives the model's own loading display, which is separate from the mGenerate dialog
            // used by showDialog and closeDialog.
            this.loginModel.startLoading();
        }
    }

    public void stopLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 978, new Class[0], Void.TYPE).isSupported) {
            this.loginModel.stopLoading();
        }
    }

    public void toast(String msg) {
        // Empty or null messages, or a null context, are skipped silently instead of showing a
        // blank toast.
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 979, new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(msg) && this.context != null) {
            DLToast.getInsance(this.context).toast(msg);
        }
    }
}
