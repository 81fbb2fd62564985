/*
 * Sends an activation code to the server and reacts to the reply. openDebugMode builds a
 * UserInfoApi and a listener, starts the check and shows a loading dialog. The listener cancels
 * the dialog. On status 200 it shows a success toast, stores key_log_debug as true in the default
 * shared preferences and finishes the activity. Otherwise it shows the server's message or a
 * default failure message.
 */
package com.lornelia.netbar.ui.activity.debugmode;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.ActivationCodeRes;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

public class DebugPresent {
    private UserInfoApi userInfoApi;
    private Context context;
    private BaseCallBack.OnAppAuthCheckListener listener;

    /**
     * The context must be an Activity, because a successful check casts it to Activity to finish
     * it.
     */
    public DebugPresent(Context context) {
        this.context = context;
    }

    public void openDebugMode(String activationCode) {
        userInfoApi = new UserInfoApi(context);
        listener = new BaseCallBack.OnAppAuthCheckListener() {
            @Override
            public void onAppAuthCheck(boolean checkSuc, ActivationCodeRes checkResult, String msg) {
                LoadingDialog.cancel();
                // When checkSuc is false, only msg is shown. When it is true, the status inside
                // checkResult decides between success and failure.
                if (checkSuc) {
                    int code = checkResult.getStatus();
                    if (code == 200) {
                        Activity activity = ((Activity) context);
                        // The server's message is preferred. The local string is used when that
                        // message is null or empty.
                        ToastUtil.getInstance().show(TextUtils.isEmpty(checkResult.getMessage()) ? context.getString(R.string.successful_activation) : checkResult.getMessage());
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_log_debug",true).apply();
                        activity.finish();
                    } else {
                        ToastUtil.getInstance().show(TextUtils.isEmpty(checkResult.getMessage()) ? context.getString(R.string.activation_fails) : checkResult.getMessage());
                    }
                } else {
                    ToastUtil.getInstance().show(msg);
                }
            }
        };
        userInfoApi.doAppAuthCheck(activationCode, listener);
        LoadingDialog.make(context).show();
    }
}
