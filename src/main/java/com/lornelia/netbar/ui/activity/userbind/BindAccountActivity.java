/*
 * Shows the account-binding screen with phone, QQ and WeChat rows, each starting behind a spinning
 * loading icon. initView binds the views, wires clicks, sets up the share SDK, starts the spinners
 * and asks BindAccountPresent for the bind state, while initData separately fills the phone row
 * from AccountManger. The presenter answers through onBindInfoResult, onResult and
 * onDisBindResult. onBindInfoResult stores the state, shows nicknames and, 1.2 s later, hides the
 * spinners and enables clicks. Tapping an unbound row starts authorisation, tapping a bound one
 * asks to unbind, and either success requests the state again.
 */
package com.lornelia.netbar.ui.activity.userbind;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.bean.QQWXState;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * Acts as its own bind listener: the presenter is built with this activity as both context and
 * listener, and unbinding passes it again as the callback.
 */
public class BindAccountActivity extends BaseActivity implements BaseCallBack.OnBindAccountListener {

    /**
     * Platform codes passed to disBindQQWX as its type argument when a bound QQ or WeChat row is
     * unbound.
     */
    private final String PlatformQQ     = "3";
    private final String PlatformWeChat = "4";
    LinearLayout          bindPhone;
    LinearLayout          bindQQ;
    LinearLayout          bindWX;
    TextView              mTvPhone;
    TextView              mTvQQ;
    TextView              mTvWX;
    ImageView             mPhoneloading;
    ImageView             mQQloading;
    ImageView             mWxloading;
    ScrollView            mScroll;
    /**
     * Share SDK handle obtained in initPartnerLogin and handed to the presenter to start QQ or
     * WeChat authorisation.
     */
    private UMShareAPI                 mUmShareAPI;
    private BindAccountPresent         mPresent;

    private HintDialog mHintDialog;
    private Animation  mViewAnimation;
    private Animation rotateAnimation;
    /**
     * Last bind state from the presenter; it is null until the first onBindInfoResult, and clicks
     * are ignored while it is null.
     */
    private QQWXState  userState;
    /**
     * Stays false until closeAmimation runs, so taps during the loading phase do nothing.
     */
    private boolean enableClick = false;

    @Override
    public int initLayout() {
        return R.layout.activity_bind_account;
    }


    @Override
    public void initView() {
        // Must run before anything touches the view fields, which stay null until binding fills
        // them.
        ButterKnife.bind(this);
        bindClickEvent(bindPhone, bindQQ, bindWX);
        initPartnerLogin();
        initLoading();
        mPresent = new BindAccountPresent(this, this);
        // The reply arrives later in onBindInfoResult, which is what ends the loading state.
        mPresent.getUserInfo();
        mScroll.setVisibility(View.VISIBLE);
    }


    @Override
    public void initData() {

        AccountManger.getManger(this).getAccountInfo(this,false,new BaseCallBack.OnUserInfoListener() {

            @Override
            public void onResult(boolean success, UserInfo info) {

                // A mobile of exactly 11 characters is shown masked; anything else (failed
                // request, empty or other length) shows the "bind now" text. Example: 13812345678
                // gives 138 + ***** + 678 = 138*****678.
                if (success&&info!=null&&!TextUtils.isEmpty(info.getData().getMobile())){
                    String mobile = info.getData().getMobile();
                    if (!TextUtils.isEmpty(mobile)){
                    if (mobile.length() == 11) {
                        // mask the middle digits of the phone number
                        String showPhone = mobile.substring(0, 3) + "*****" + mobile.substring(8);
                        mTvPhone.setText(showPhone);
                        return;
                        }else{
                            mTvPhone.setText(getString(R.string.go_bind_now));
                            return;
                        }
                }
                }
                mTvPhone.setText(getString(R.string.go_bind_now));
            }
        });
    }

    private void initLoading() {
        // One Animation instance is shared by all three loading icons, so cancelling it stops
        // every spinner at once.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        mPhoneloading.startAnimation(rotateAnimation);
        mQQloading.startAnimation(rotateAnimation);
        mWxloading.startAnimation(rotateAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so an authorisation opened from this screen can
        // deliver its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClickEvent(View v) {
        // Gate for all three rows: nothing happens until the first bind state has arrived and
        // closeAmimation has run.
        if (!enableClick||userState==null)return;
        switch (v.getId()) {
            case R.id.ly_bindPhone://手机号
                if (FastClickUtil.isFastClick()) {

                }

                break;
            case R.id.ly_bindQQ://QQ
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                    if (!NetUtil.isNetAvailable(this)) {
                        toast(getString(R.string.no_net));
                        return;
                    }
                // The row's bind flag picks authorisation when it is unbound or the unbind dialog
                // when it is bound.
                if (!TextUtils.isEmpty(mTvQQ.getText().toString())) {
                    if (userState!=null&&!userState.getData().getQqBindInfo().isIsBind()) {
                        mPresent.openQQAuth(mUmShareAPI);
                    } else {
                        showDismissBindDialog(PlatformQQ);
                    }
                }
                break;
            case R.id.ly_bindWX://微信
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                    if (!NetUtil.isNetAvailable(this)) {
                        toast(getString(R.string.no_net));
                        return;
                    }
                if (!TextUtils.isEmpty(mTvWX.getText().toString())) {
                    if (userState!=null&&!userState.getData().getWxBindInfo().isIsBind()) {
                        mPresent.openWXAuth(mUmShareAPI);
                    } else {
                        showDismissBindDialog(PlatformWeChat);
                    }
                }
                break;
        }
    }

    /**
     * 初始化QQ,微信
     */
    private void initPartnerLogin() {
        mUmShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorise before fetching the user's profile.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        BaseTag.showAdDialogTag = 0;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down in order: the presenter's loading, the shared spinner animation, then the
        // last unbind dialog.
        mPresent.stopLoading();
        if (rotateAnimation!=null)rotateAnimation.cancel();
        closeDialog();
    }

    @Override
    public void onResult(boolean isBind, String type) {
        // Only a successful bind requests the state again and logs an analytics event with the
        // platform type; a failed bind changes nothing on screen.
        if (isBind) {
            mPresent.getUserInfo();
            DLAnalyUtil.put(this, "account_binding", "account_binding_type", type);
        }
    }

    @Override
    public void onBindInfoResult(QQWXState state) {

        if (state!=null) {
            this.userState = state;
            // Each row shows the nickname when bound, otherwise the "bind now" text; onClickEvent
            // later checks that this text is non-empty.
            if (state.getData().getQqBindInfo().isIsBind()) {
                mTvQQ.setText(state.getData().getQqBindInfo().getNickname());
            } else {
                mTvQQ.setText(getString(R.string.go_bind_now));
            }

            if (state.getData().getWxBindInfo().isIsBind()) {
                mTvWX.setText(state.getData().getWxBindInfo().getNickname());
            } else {
                mTvWX.setText(getString(R.string.go_bind_now));
            }
            // The spinners stay for 1200 ms after the state is shown, then closeAmimation reveals
            // the rows and enables clicks; the Handler posts to the looper of the thread this
            // callback runs on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeAmimation();
                }
            },1200);
        }
    }

    @Override
    public void onDisBindResult(boolean isSuccess, String type) {
        // The loading view is dismissed whether or not unbinding succeeded; only success requests
        // the state again and logs the unbinding event.
        LoadingViewUtil.generate(this).dismiss();

        if (isSuccess) {
            mPresent.getUserInfo();
            DLAnalyUtil.put(this, "account_unbundling", "account_unbundling_type", type);
        }
    }

    /**
     * 解绑
     */
    private void showDismissBindDialog(final String type) {
        // A new dialog replaces the field on each call, so closeDialog can dismiss only the most
        // recent one.
        mHintDialog = new HintDialog(this);
        mHintDialog.setBtnName(getString(R.string.click_wrong), getString(R.string.bind_dissmiss_now));
        mHintDialog.setHint(getString(R.string.disbind_hint));
        mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // second button confirms the unbinding
                if (which == (2)) {

                    // Any other button index does nothing here; the outcome of unbinding comes
                    // back through onDisBindResult.
                    mPresent.disBindQQWX(
                                         type,
                                         BindAccountActivity.this);

                }
            }
        });
        mHintDialog.show();
    }


    public void closeDialog() {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
    }

    private void closeAmimation(){
        // Sets the click gate first, then swaps each spinner for its text row and cancels the
        // shared animation.
        enableClick = true;
        mPhoneloading.setVisibility(View.GONE);
        mPhoneloading.clearAnimation();
        mWxloading.setVisibility(View.GONE);
        mWxloading.clearAnimation();
        mQQloading.setVisibility(View.GONE);
        mQQloading.clearAnimation();
        mTvPhone.setVisibility(View.VISIBLE);
        mTvQQ.setVisibility(View.VISIBLE);
        mTvWX.setVisibility(View.VISIBLE);
        if (rotateAnimation!=null)rotateAnimation.cancel();
    }

    public void toast(String msg) {

        // Routes the message through the DLToast instance obtained for this activity.
        DLToast.getInsance(BindAccountActivity.this).toast(msg);
    }

}
