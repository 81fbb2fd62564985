/*
 * Sits between the user-info screen and UserModel: it forwards most calls, drops requests with
 * null listeners or results before they reach the model, and owns the logout confirmation dialog.
 * Logout starts only when the user picks the exit button, which also tears down the floating ball.
 * Float-permission requests are passed straight to Utils.
 */
package com.lornelia.netbar.ui.activity.userinfo;

import android.content.Context;
import android.widget.ImageView;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.widget.floatball.FloatHMYMananer;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;

public class UserPresent {
    private UserModel model;
    private BaseCallBack.UserInfoCallBack callBack;
    private Context context;
    private HintDialog mHintDialog;

    public UserPresent(BaseCallBack.UserInfoCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        this.model = new UserModel(context);
    }

    public void getUserInfo() {
        model.getUserInfo(callBack);
    }

    public void chooseHead(InvokeListener permissionListener, TakePhoto.TakeResultListener invokeListener) {
        // Both listeners are needed to build the TakePhoto instance; without them nothing happens
        // and nothing is reported.
        if (invokeListener == null || permissionListener == null) {
            return;
        }
        model.chooseHead(permissionListener, invokeListener);
    }

    public void upLoadImag(TResult result, ImageView iv_userimg) {
        if (result == null) {
            return;
        }

        model.upLoadImag(result, iv_userimg);

    }

    public TakePhoto getTakePhoto(InvokeListener permissionListener, TakePhoto.TakeResultListener invokeListener) {
        if (invokeListener == null || permissionListener == null) {
            // Callers must handle null here, as no TakePhoto is created without both listeners.
            return null;
        }
        return model.getTakePhoto(permissionListener, invokeListener);
    }


    public void loginOut() {
        //弹窗提醒用户是否注销账号
        mHintDialog = new HintDialog(context);
        mHintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.exit_login));
        mHintDialog.setHint(context.getString(R.string.exit_hint));
        mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnType) {
                // 2: the "exit login" button
                if (btnType == 2) {
                    // Logout runs asynchronously; the floating ball is destroyed at once, without
                    // waiting for the result.
                    model.logOut();
                    if (FloatHMYMananer.getInstance() != null) {
                        FloatHMYMananer.getInstance().destory();
                    }
                }
            }
        });
        mHintDialog.show();
    }

    public void closeDialog() {
        // Does nothing if loginOut has never been called.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
    }

    public void start6FloatPermission(int requestCode) {
        // The request code is passed through so the result can be matched when the screen receives
        // it.
        Utils.start6FloatPermission(context, requestCode);
    }


    public void start4FloatPermission() {
        Utils.start4FloatPermission(context);
    }

    public void toast(String msg) {
        // Uses the model's toast so both classes show messages through the same toast instance.
        model.toast(msg);
    }

}
