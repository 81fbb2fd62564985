/*
 * Shows the app's About screen. On creation a presenter starts an update check, and its result
 * comes back through onResult, which stops the loading spinner, stores the update data and reveals
 * the update hint. Tapping that hint hands the stored data back to the presenter to open an update
 * dialog. Links open privacy, service and user-agreement pages in a web view, and a debug-mode
 * link opens the debug screen. While the screen is resumed, taps on the app icon are counted in
 * timed windows, and enough taps in one window reveal the debug entry and the distribution channel
 * name. Each method first asks PatchProxy whether a replacement handles the call, and returns
 * early if so.
 */
package com.lornelia.netbar.ui.activity.adout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.Update;
import com.lornelia.netbar.ui.activity.debugmode.DebugActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.other.UpdateManger;
import com.lornelia.netbar.widget.DLToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AboutActivity extends BaseActivity implements BaseCallBack.AboutInfoCallBack {
    /**
     * Shared by the PatchProxy guards of this class and of its anonymous listeners; when a guard
     * reports the call as supported, the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.icon)
    ImageView dlIcon;
    @BindView(R.id.version_status)
    LinearLayout versionStatus;
    @BindView(R.id.hint_update)
    TextView hintUpdate;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.ry_flavor)
    RelativeLayout mFlavor;
    @BindView(R.id.tv_about_flavor)
    TextView mTvFlavor;

    private UpdateManger updateManger;
    /**
     * Null until onResult receives successful data; a tap on the hint before that passes null,
     * which the presenter ignores.
     */
    private Update.DataBean mUpdate;
    private Animation rotateAnimation, iconAnimation;
    private AboutPresent mPresent;


    @BindView(R.id.tv_about_privacy_statement) TextView mPrivacy_statement;
    @BindView(R.id.tv_about_terms_of_service) TextView mTerms_of_service;
    @BindView(R.id.tv_about_userauth_statement) TextView mTerms_of_userauth;
    @BindView(R.id.tv_open_debug_mode) TextView mTvOpenBebugMode;


    /**
     * Holds the icon tap-counting subscription so that onResume can replace it and onDestroy can
     * dispose it.
     */
    private Disposable mCountSubscribe;
    @Override
    public int initLayout() {
        return R.layout.activity_about;
    }


    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding must come first, since every view field used below stays null until ButterKnife
        // fills it through AboutActivity_ViewBinding.
        ButterKnife.bind(this);
        bindClickEvent(hintUpdate, version,mTvOpenBebugMode,mPrivacy_statement,mTerms_of_service,mTerms_of_userauth);
        // The activity serves as both the context and the callback, so the model's update result
        // returns to onResult.
        mPresent = new AboutPresent(this, this);
        version.setText("2.2.8");
        hintUpdate.setOnClickListener(this);
        rotateAnimation = AnimationUtils.loadAnimation(AboutActivity.this, R.anim
                .loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // The spinner keeps rotating until onResult clears it, whether the check succeeds or not.
        iv_loading.startAnimation(rotateAnimation);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        iconAnimation = AnimationUtils.loadAnimation(AboutActivity.this, R.anim
                .ani_from_top);
        dlIcon.setVisibility(View.VISIBLE);
        dlIcon.startAnimation(iconAnimation);
        // Runs after initView, so mPresent already exists; the answer arrives about one second
        // later through onResult.
        mPresent.checkUpdate();
    }

    @Override
    public void onClickEvent(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 490, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.hint_update:
                // The presenter opens a dialog only for data whose apk_url is non-empty and whose
                // is_update is 1 or 2.
                mPresent.showUpdateDialog(mUpdate);
                break;
            case R.id.tv_open_debug_mode://调试模式
                DebugActivity.launch(this);
                break;
            case R.id.tv_about_privacy_statement:   //隐私声明
                // Each link passes its own displayed text and a fixed address from Constant to
                // WebViewActivity, with false as the last argument for all three.
                WebViewActivity.startActivity(this,mPrivacy_statement.getText().toString(), Constant.NETBAR_PRIVACY_DECLARE,false);
                break;
            case R.id.tv_about_terms_of_service:    //服务协议
                WebViewActivity.startActivity(this,mTerms_of_service.getText().toString(),Constant.NERBAR_SERVICE_PROTOCOL,false);
                break;
            case R.id.tv_about_userauth_statement:  //用户协议
                WebViewActivity.startActivity(this,mTerms_of_userauth.getText().toString(),Constant.NETBAR_USERAUTH_DECLARE,false);
                break;
        }
    }


    @Override
    public void onResult(boolean isSuccess, Object data) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 491, new Class[]{Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success needs both the flag and non-null data; the model sends (true, data) only for a
        // non-empty apk_url with a non-zero is_update, and (false, null) otherwise.
        if (data != null && isSuccess) {
            mUpdate = (Update.DataBean) data;
            hintUpdate.setVisibility(View.VISIBLE);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
            hintUpdate.setText(getString(R.string.new_version_ok));
            hintUpdate.setTextColor(getResources().getColor(R.color.update_hint));
        } else {
            iv_loading.setVisibility(View.GONE);
            iv_loading.clearAnimation();
            hintUpdate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The subscription is made again on every resume; the previous one is disposed first, so
        // only one tap counter is active on the icon.
        super.onResume();
        if (mCountSubscribe != null) {
            mCountSubscribe.dispose();
        }
        // Count taps on the icon within 2-second windows
        mCountSubscribe = RxView.clicks(dlIcon).share()
                .buffer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Object>, Integer>() {
                    @Override
                    public Integer apply(List<Object> objects) throws Exception {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 497, new Class[]{List.class}, Integer.class);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        return objects.size();
                    }
                }).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer ccc) throws Exception {
                        if (PatchProxy.proxy(new Object[]{ccc}, this, changeQuickRedirect, false, 495, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (ccc > 2) {
                            isApkInDebug(AboutActivity.this);
                        }
                        // Five or more taps in one window, for example 6 taps giving ccc = 6,
                        // reveal the channel row and show a toast; the debug link is shown only
                        // while the key_log_debug preference is false or absent.
                        if (ccc > 4) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AboutActivity.this);
                            boolean isOpenDebug = preferences.getBoolean("key_log_debug", false);
                            mTvOpenBebugMode.setVisibility(isOpenDebug ? View.GONE : View.VISIBLE);
                            mFlavor.setVisibility(View.VISIBLE);
                            // The Walle channel is read first; when it returns null, ChannelUtil
                            // supplies the name.
                            String channelName = WalleChannelReader.getChannel(getApplicationContext());
                            if (channelName == null) {
                                channelName = ChannelUtil.getChannel(getApplicationContext());
                            }
                            mTvFlavor.setText(channelName);
                            DLToast.getInsance(AboutActivity.this).toast(getResources().getString(R.string.diagnostic_entry_is_turned_on
                            ));
                        }
                    }
                });
    }
    /**
     * Reads the FLAG_DEBUGGABLE bit of the application info; any exception yields false.
     */
    public static boolean isApkInDebug(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 493, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The loading rotation is cancelled and the tap subscription disposed here; the icon
        // animation is left alone.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (mCountSubscribe != null) {
            mCountSubscribe.dispose();
        }
    }

}
