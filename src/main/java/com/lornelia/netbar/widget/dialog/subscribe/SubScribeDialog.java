/*
 * Shows a dialog that takes a phone number and subscribes it to one game. A tap on the upload row
 * checks the number's length, swaps the OK label for a spinning loading image, and sends the
 * request two seconds later. The request parameters come from getparMars, which adds the stored
 * user name and a signature. On success the dialog closes, and a confirmation toast appears only
 * for status 200. On failure the error text is shown and the OK label comes back so the user can
 * retry.
 */
package com.lornelia.netbar.widget.dialog.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.DLToast;

import java.util.HashMap;

public class SubScribeDialog extends Dialog {
    LinearLayout mLyUpload;
    TextView mTvOk;
    ImageView mIvLoading;
    EditText mEditPhoneNum;

    private String gameid;
    private Context context;


    /**
     * The int is passed to Dialog as the theme resource, and gameid is kept for every request this
     * dialog sends.
     */
    public SubScribeDialog(Context context, String gameid, int dialog) {
        super(context, dialog);
        this.gameid = gameid;
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subscribe_dialog);
        // Fills the four view fields through SubScribeDialog_ViewBinding; this must run after
        // setContentView and before mLyUpload is used, or the listener below would be set on null.
        ButterKnife.bind(this);
        setCancelable(true);
        mLyUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneNum = mEditPhoneNum.getText().toString();
                // Only the length is checked, so any 11 characters pass, digits or not, while
                // "1380013800" (10) is rejected with a toast and no request.
                if (phoneNum.length() != 11) {
                    DLToast.getInsance(context).toast("请输入正确的手机号");
                    return;
                }
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                LinearInterpolator interpolator = new LinearInterpolator();
                animation1.setInterpolator(interpolator);
                // Hiding the OK text while the spinner shows is the only feedback during the
                // two-second wait plus the network call; onFail reverses both visibilities.
                mTvOk.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.VISIBLE);
                mIvLoading.startAnimation(animation1);
                // A Handler created here binds to the click thread's looper, so the delayed
                // request and its setup run on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DLRequestManger.Api(context).setGameSubscribe(getparMars(gameid, phoneNum), new ResponseCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                mIvLoading.clearAnimation();
                                // The dialog closes on any successful callback, even when the
                                // status is not 200; only the toast depends on it.
                                SubScribeDialog.this.dismiss();
                                if (response.getStatus() == 200) {
                                    DLToast.getInsance(context).toast("提交成功");
                                }
                            }

                            @Override
                            public void onFail(String errMsg, int code) {
                                DLToast.getInsance(context).toast(errMsg);
                                mIvLoading.clearAnimation();
                                mTvOk.setVisibility(View.VISIBLE);
                                mIvLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 2000);
            }
        });
    }

    private HashMap<String, String> getparMars(String gameid, String mobile) {
        HashMap<String, String> pars = new HashMap<>();
        // Falls back to an empty name when no user_name is stored, and that empty name is still
        // sent and signed.
        pars.put("uname", (String) SPUtils.get(context, "user_name", ""));
        pars.put("game_id", gameid);
        pars.put("mobile", mobile);
        // Signature over the parameters collected so far
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(pars));
        // auth is added only after the signature is computed, so it is never part of its own
        // input; moving this put earlier would change the hash.
        pars.put("auth", auth);
        return pars;
    }
}
