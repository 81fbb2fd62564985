/*
 * Shows a slide-to-unlock check inside a BaseDialog and reports the outcome through Callback. The
 * listener set in the constructor sends success to verifySuccess, which dismisses after 500 ms and
 * passes mVerifyCode; a failure reports false with a null code at once and leaves the dialog open.
 * dismiss also calls restLock on the lock view, so every dismissal goes through it.
 */
package com.lornelia.netbar.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lornelia.base.widget.SlidingLockView;
import com.lornelia.netbar.R;

/**
 * 人机校验的弹窗
 */
public class VerificationDialog extends BaseDialog {
    private SlidingLockView mSlidingLockView;
    private Context mContext;
    private String mVerifyCode;
    private Callback mCallback;

    public VerificationDialog(@NonNull Context context) {
        super(context, R.layout.dialog_verification);
        mContext = context;
        setCloseVisiable(false);
        setTitleVisiable(false);
        setDialogSize(669, 363);
        mSlidingLockView = (SlidingLockView) findView(R.id.dialog_sliding_lock_view);
        mSlidingLockView.setOnOpenLockListener(new SlidingLockView.OnOpenLockListener() {
            @Override
            public void onOpenLocked(boolean success) {
                if (success) {
                    verifySuccess();
                } else {
                    if (mCallback != null) {
                        mCallback.onResult(false, null);
                    }
                }
            }
        });

    }

    private void verifySuccess() {
        // The delay runs on the lock view's handler; dismiss comes before the callback, so the
        // callback sees a closed dialog.
        mSlidingLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (mCallback != null) {
                    mCallback.onResult(true, mVerifyCode);
                }
            }
        }, 500);
    }

    /**
     * A null callback is allowed; results are then dropped.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void getVerifyCodeAndShow(String verifyType) {
        // todo 请求后台接口获取code码  mVerifyCode

        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mSlidingLockView.restLock();
    }

    public interface Callback {
        /**
         * 验证结果及 成功时的 code
         */
        void onResult(boolean result, String verifycode);
    }

}
