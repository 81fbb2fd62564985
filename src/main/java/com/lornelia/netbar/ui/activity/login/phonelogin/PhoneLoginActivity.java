/*
 * Runs a QQ or WeChat authorization through the UMeng share SDK and reports the outcome. onCreate
 * starts a spinning loading image, configures UMShareAPI and builds a LoginModel. When the intent
 * names platform "3" or "4", it starts authorization; any other value starts nothing. The
 * UMAuthListener passes the returned user map to LoginModel.checkPartnerAccountState with this
 * activity as the callback. onSuccess opens MenuActivity for qq_login or wx_login results; error,
 * cancel, onFaile and missing-setup paths call stopLoading, which finishes the activity and
 * dismisses the login loading view.
 */
package com.lornelia.netbar.ui.activity.login.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.bean.LoginRegister;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.login.LoginModel;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class PhoneLoginActivity extends Activity implements BaseCallBack.LoginAndRegCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String OpenType = "";
    /**
     * onCreate compares the intent value against the literals "4" and "3", which match these
     * constants.
     */
    public static final String PlatformWeChat = "4";
    public static final String PlatformQQ = "3";
    /**
     * Static, so it is shared across instances; set by initPartnerLogin, and doQQLogin stops while
     * it is null.
     */
    public static UMShareAPI mUmShareAPI;
    private ImageView mIv_loading;
    private Animation rotateAnimation;
    private RelativeLayout mRyLoding;
    private LoginModel loginModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 983, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // The window feature must be requested before setContentView, or Android throws; the
            // SDK-level branch then chooses between two window flags.
            requestWindowFeature(1);
            setContentView(R.layout.activity_phone_login);
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(67108864);
            } else {
                getWindow().setFlags(1024, 1024);
            }
            this.mIv_loading = (ImageView) findViewById(R.id.iv_loading);
            this.mRyLoding = (RelativeLayout) findViewById(R.id.ry_loading);
            // The spinner starts at once so something is visible while authorization launches; the
            // linear interpolator keeps the rotation speed constant.
            this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
            LinearInterpolator interpolator = new LinearInterpolator();
            this.rotateAnimation.setInterpolator(interpolator);
            this.mIv_loading.startAnimation(this.rotateAnimation);
            // Both initPartnerLogin and the LoginModel must be ready before doQQLogin, which stops
            // and finishes if either is null.
            initPartnerLogin();
            this.loginModel = new LoginModel(this);
            if (getIntent() != null) {
                String platform = getIntent().getStringExtra("");
                // Both platforms go through doQQLogin, which picks QQ or WeChat from the passed
                // string.
                if ("3".equals(platform)) {
                    doQQLogin(PlatformQQ, this);
                } else if ("4".equals(platform)) {
                    doQQLogin(PlatformWeChat, this);
                }
            } else {
                // Reached only when getIntent() returns null; stopLoading then finishes the
                // activity.
                stopLoading();
            }
        }
    }

    private void initPartnerLogin() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 984, new Class[0], Void.TYPE).isSupported) {
            mUmShareAPI = UMShareAPI.get(this);
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
        }
    }

    public void doQQLogin(String qq, final BaseCallBack.LoginAndRegCallBack callBack) {
        if (!PatchProxy.proxy(new Object[]{qq, callBack}, this, changeQuickRedirect, false, 985, new Class[]{String.class, BaseCallBack.LoginAndRegCallBack.class}, Void.TYPE).isSupported) {
            if (mUmShareAPI == null || this.loginModel == null) {
                stopLoading();
            } else {
                // The platform is chosen by the last character: "3" gives QQ, while "4" or any
                // string not ending in "3" gives WEIXIN; qq is also forwarded to
                // checkPartnerAccountState.
                mUmShareAPI.getPlatformInfo(this, qq.endsWith(PlatformQQ) ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onStart(SHARE_MEDIA share_media) {
                        if (!PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 996, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
                            // Once authorization starts, the local spinner is hidden and its
                            // animation cancelled, but the activity stays open waiting for the
                            // result.
                            PhoneLoginActivity.this.closeLoading();
                        }
                    }

                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                        if (!PatchProxy.proxy(new Object[]{platform, new Integer(action), map}, this, changeQuickRedirect, false, 997, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
                            // The SDK's user map is passed on unchanged, and the account check
                            // reports back through callBack, which is this activity's onSuccess or
                            // onFaile.
                            PhoneLoginActivity.this.loginModel.checkPartnerAccountState(map, qq, callBack);
                        }
                    }

                    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                        if (!PatchProxy.proxy(new Object[]{platform, new Integer(action), throwable}, this, changeQuickRedirect, false, 998, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Throwable.class}, Void.TYPE).isSupported) {
                            PhoneLoginActivity phoneLoginActivity = PhoneLoginActivity.this;
                            phoneLoginActivity.toast(phoneLoginActivity.getString(R.string.failWXQQLogin));
                            PhoneLoginActivity.this.stopLoading();
                        }
                    }

                    public void onCancel(SHARE_MEDIA platform, int action) {
                        if (!PatchProxy.proxy(new Object[]{platform, new Integer(action)}, this, changeQuickRedirect, false, 999, new Class[]{SHARE_MEDIA.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            PhoneLoginActivity.this.stopLoading();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 986, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            try {
                // The SDK gets the activity result so it can finish the authorization flow; any
                // exception it throws is swallowed so the activity does not crash.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }
    }

    private void toast(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 987, new Class[]{String.class}, Void.TYPE).isSupported) {
            DLToast.getInsance(this).toast(msg);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Dismisses the login loading view on destruction; finish is skipped when the activity
            // is already finishing.
            stopLoading();
        }
    }

    private void stopLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], Void.TYPE).isSupported) {
            // Because finish is guarded, repeated calls such as onFaile followed by onDestroy do
            // not finish twice, while dismissLoginloading runs on every call.
            if (!isFinishing()) {
                finish();
            }
            LoadingViewUtil.generate(this).dismissLoginloading();
        }
    }

    private void closeLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 990, new Class[0], Void.TYPE).isSupported) {
            // Unlike stopLoading, this only hides and stops the local spinner and leaves the
            // activity running.
            ImageView imageView = this.mIv_loading;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            RelativeLayout relativeLayout = this.mRyLoding;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
            Animation animation = this.rotateAnimation;
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    public void onSuccess(Object object, String from) {
        if (!PatchProxy.proxy(new Object[]{object, from}, this, changeQuickRedirect, false, 991, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            String msg = getString(R.string.dl_login_succ);
            // The tag is reset first, even when object is null or the source is not a partner
            // login.
            BaseTag.setTagIsCloseLoginActivity(false);
            if (object != null) {
                // object must be a LoginRegister, or the cast throws; from must be non-null here,
                // since hashCode is called on it.
                LoginRegister loginRegister = (LoginRegister) object;
                // c stays 65535 unless from equals qq_login (0) or wx_login (1); any other source
                // leaves the activity open with no toast.
                char c = 65535;
                int hashCode = from.hashCode();
                if (hashCode != -1109789557) {
                    if (hashCode == -599308150 && from.equals("qq_login")) {
                        c = 0;
                    }
                } else if (from.equals("wx_login")) {
                    c = 1;
                }
                if (c == 0 || c == 1) {
                    // The server message is preferred; if it is empty, the dl_login_succ string is
                    // shown instead.
                    toast(!TextUtils.isEmpty(loginRegister.getMessage()) ? loginRegister.getMessage() : msg);
                    // MenuActivity is started before stopLoading finishes this activity, so the
                    // user lands on the menu.
                    startActivity(new Intent(this, MenuActivity.class));
                    stopLoading();
                }
            }
        }
    }

    public void onFaile(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 992, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The failure message is shown as given, then the activity finishes.
            toast(msg);
            stopLoading();
        }
    }
}
