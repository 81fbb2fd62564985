/*
 * Shows the login form in its frame container and puts the bind-phone and forgotten-password
 * fragments on top of it. The back key goes to whichever fragment registered through BackListener.
 * Every login ends in loginGameSdk, whether it comes from the form through doLoginGameSdk or from
 * QQ/WeChat through bindLogin. loginGameSdk shows the loading dialog and signs into the game SDK
 * through AccountManger. On success it opens the home page and finishes every other activity. SMS
 * codes are sent only after the slider check in VerificationDialog has passed.
 */
package com.lornelia.netbar.app.account.quicklogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.account.ILoginCallBack;
import com.lornelia.netbar.app.account.quicklogin.bindphone.BindPhoneFragment;
import com.lornelia.netbar.app.account.quicklogin.commonlogin.CommonLoginFragment;
import com.lornelia.netbar.app.account.quicklogin.modifypassword.ModifyPasswordFragment;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.base.fragment.BaseFragment;
import com.lornelia.netbar.data.quicklogin.PartnerLoginApi;
import com.lornelia.netbar.entities.CommonLogin;
import com.lornelia.netbar.entities.LoginRegister;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.dialog.VerificationDialog;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Login page of the older screens. It hosts the login form (one-key, SMS code, password, QQ and
 * WeChat), binding a phone to a QQ/WeChat account and the forgotten-password steps, and ends every
 * login with the game SDK login before the home page opens.
 */
public class QuickLoginActivity extends BaseActivity<QuickLoginPresenter> implements QuickLoginContract.View,
        BackListener, BindPhoneFragment.BindPhoneFragmentEventListener, ModifyPasswordFragment.ModifyPasswordEventListener {

    private static final String EXTRA_IS_LOGOUT = "is_logout";

    FrameLayout frameContainer;

    /**
     * The fragment that gets the back key. It is cleared whenever the form replaces everything or
     * a fragment is popped.
     */
    private BaseFragment mSelectedFragment;
    /**
     * Created on first use and reused for later code requests.
     */
    private VerificationDialog mVerificationDialog;

    /**
     * Opens the login page. After a logout it starts a new task, so nothing of the old session is
     * left behind it.
     */
    public static void launchQuickLogin(Context context, boolean isLogout) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(EXTRA_IS_LOGOUT, isLogout);
        // After a logout the old task is cleared, so Back cannot return to screens of the previous
        // session.
        if (isLogout) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initView() {
        // The page always opens in one-key login mode.
        toCommonLoginFragment(CommonLoginFragment.LoginType_OneKeyLogin);
    }

    @Override
    public void doSendVerificationCode(final String phoneNum, final String scene, final String messageText,
                                       final VerificationCodeSendUtil.SendVerifyCodeListener sendVerifyCodeListener) {
        // The slider check comes first; the code is asked for once it is passed.
        if (mVerificationDialog == null) {
            mVerificationDialog = new VerificationDialog(this);
        }
        // The callback is replaced on every request, so a passed check sends the code for the
        // latest phone and scene. A failed check sends nothing.
        mVerificationDialog.setCallback(new VerificationDialog.Callback() {
            @Override
            public void onResult(boolean success, String token) {
                if (success) {
                    new VerificationCodeSendUtil().getVerifyCode(phoneNum, scene, messageText, sendVerifyCodeListener);
                }
            }
        });
        mVerificationDialog.getVerifyCodeAndShow(scene);
    }

    @Override
    public void doLoginGameSdk(String mobile, String token, String username) {
        loginGameSdk(mobile, token, username, false);
    }

    /** The game SDK login that ends every login; a new account's profile is read before home. */
    private void loginGameSdk(String mobile, String token, String username, final boolean readProfile) {
        LoginRegister data = new LoginRegister();
        data.setMobile(mobile);
        data.setToken(token);
        data.setUsername(username);
        // Cancelled in the callback on every outcome, so the dialog never outlives the SDK answer.
        getLoadingView().show();
        AccountManger.getManger().loginGameSdk(this, data, new ILoginCallBack() {
            @Override
            public void onResult(int type, String msg) {
                LoadingDialog.cancel();
                if (type != ILoginCallBack.Type_Success) {
                    showToast(msg);
                } else if (readProfile) {
                    // The home page opens whatever the profile request returns; the request only
                    // has to finish first.
                    AccountManger.getManger().getAccountInfo(QuickLoginActivity.this, false, (isSuccess, userInfo) -> toHomeAct());
                } else {
                    toHomeAct();
                }
            }
        });
    }

    @Override
    public LoadingDialog getLoadingView() {
        return LoadingDialog.make(this);
    }

    @Override
    public void toCommonLoginFragment(int style) {
        CommonLoginFragment fragment = CommonLoginFragment.newInstance();
        // Pre-fills the phone number saved after the last successful login.
        fragment.setLoginType(style, (String) SPUtils.get(this, "Login_Input_PhoneNum", ""));
        FragmentManager manager = getSupportFragmentManager();
        // Empties the back stack first, so the form becomes the only entry and Back leaves the
        // activity.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
        mSelectedFragment = null;
    }

    @Override
    public void toBindPhoneNumberFragment(String uid, String platform, String encodePartnerUserInfo) {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        fragment.setBindInfo(uid, platform, encodePartnerUserInfo);
        fragment.setBindPhoneEventListener(this);
        showFragment(fragment);
    }

    @Override
    public void toForgetPasswordFragment() {
        ModifyPasswordFragment fragment = ModifyPasswordFragment.newInstance();
        fragment.setModifyPasswordEventListener(this);
        showFragment(fragment);
    }

    /**
     * Added to the back stack, so Back or onBack returns to the form underneath.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Logs in with a QQ/WeChat account (bound to a phone just now when shouldGetUserInfo), then into
     * the game SDK.
     */
    @Override
    public void bindLogin(final boolean shouldGetUserInfo, PartnerLoginApi.PartnerLoginInfo partnerLoginInfo) {
        getLoadingView().show();
        new PartnerLoginApi().partnerLogin(partnerLoginInfo, new DataCallback<BaseResponse<CommonLogin>>() {
            @Override
            public void onSuccess(BaseResponse<CommonLogin> response) {
                LoadingDialog.cancel();
                CommonLogin login = response.getData();
                if (login == null) {
                    showToast(getString(R.string.failPartnerLogin));
                    return;
                }
                // The auth token is stored URL-encoded, under a key taken from a string resource.
                if (login.getAuth_token() != null) {
                    SPUtils.put(QuickLoginActivity.this, getString(R.string.auth_token), Uri.encode(login.getAuth_token()));
                }
                // shouldGetUserInfo becomes readProfile, so an account bound just now has its
                // profile read before home opens.
                loginGameSdk(login.getMobile(), login.getToken(), login.getUsername(), shouldGetUserInfo);
            }

            @Override
            public void onFail(ApiException e) {
                LoadingDialog.cancel();
                showToast(e.getMessage());
            }
        });
    }

    /** Opens the home page and closes everything else. */
    public void toHomeAct() {
        // Home is started first, then every tracked activity except home is finished, and this
        // activity last.
        startActivity(HomeActivity.class, null);
        HashMap<String, WeakReference<Activity>> all = ActivityManger.getManger().getAll();
        for (String key : all.keySet()) {
            Activity activity = all.get(key).get();
            if (activity == null || activity instanceof HomeActivity) {
                continue;
            }
            activity.finish();
        }
        finish();
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        mSelectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // A registered fragment that is no longer visible does not take the key, so Back behaves
        // normally.
        if (mSelectedFragment != null && mSelectedFragment.isVisible()) {
            mSelectedFragment.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    /** Back from binding a phone or from the password steps: the login form again. */
    @Override
    public void onBack() {
        mSelectedFragment = null;
        // Pops the bind-phone or password fragment to show the form again; mSelectedFragment is
        // cleared first so Back is not sent to the fragment being removed.
        getSupportFragmentManager().popBackStack();
    }

    /** The password was changed: the form opens in password mode. */
    @Override
    public void toPasswordLogin() {
        toCommonLoginFragment(CommonLoginFragment.LoginType_PasswordLogin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ/WeChat sign-in answers through here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity.
        if (mVerificationDialog != null) {
            mVerificationDialog.dismiss();
            mVerificationDialog = null;
        }
        super.onDestroy();
    }
}
