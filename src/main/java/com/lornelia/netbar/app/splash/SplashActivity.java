/*
 * Runs the app's launch screen, choosing between a first-run guide pager and an ad splash by a
 * stored flag that defaults to true. The guide clears that flag, asks for storage and phone-state
 * permissions, reports a first install, and lets the user leave from its last page. The splash
 * reports an open event and shows a cached ad with a countdown and a skip control. It can also
 * open the ad's page when the ad is tapped. Every exit goes through swapNextActivity, which routes
 * members to the home screen and everyone else to quick login. The flags mSkipClicked and
 * mIsAdClicked decide whether the countdown's end or the return from the ad page starts that
 * navigation.
 */
package com.lornelia.netbar.app.splash;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import butterknife.BindString;

import com.jakewharton.rxbinding2.view.RxView;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.Model.log.DoLoginLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.log.FirstInstall;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.gamestream.core.widget.pageindicatorview.PageIndicatorView;
import com.lornelia.gamestream.core.widget.pageindicatorview.animation.type.AnimationType;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.entities.Ad;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.Constant;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.lornelia.netbar.widget.adapter.ImageVPAdapter;
import com.lornelia.netbar.widget.view.CountDown;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 闪屏页
 */

public class SplashActivity extends BaseActivity<SplashActivityP> implements SplashContract.View, CountDown.CountDownListener, CancelAdapt {


    /**
     * Format string with one placeholder for the remaining count, formatted with the ad's
     * show_time, the fallback 5, or each tick value.
     */
    @BindString(R.string.skip_time)
    String mSkipTimeStr;//原始的跳过时间字符串

    private TextView mTvSkip;//跳过
    private ImageView mSplashBg;//Splash背景
    /**
     * Set by skip() so that a countdown finishing afterwards does not navigate a second time.
     */
    private boolean mSkipClicked = false;//跳过被点击
    /**
     * Boxed and assigned only in getLayoutId; initView unboxes it, so getLayoutId must run before
     * initView.
     */
    private Boolean mFirstEnter;//是否第一次进入
    private ViewPager mVpSplash;
    private LinearLayout mLlSplash;
    private TextView mTvNotice;
    private TextView mTvOldUsers;
    private CountDown countdown;
    private String mUrl;
    /**
     * Set when a tap opens the ad page; onFinish then stays idle and onResume moves on once the
     * user returns from that page.
     */
    private boolean mIsAdClicked = false;
    private String mTitle;
    private boolean isShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // The stored flag defaults to true, so a fresh install gets the guide layout until
        // initFirst writes false.
        mFirstEnter = (Boolean) SPUtils.get(this, Constant.FirstEnter_Key, true);
        return mFirstEnter != null && mFirstEnter ? R.layout.activity_splash_first : R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the ad page closes, the splash does not wait for the countdown again; it leaves at
        // once.
        if (mIsAdClicked) {
            swapNextActivity();
        }
    }

    @Override
    protected void initView() {
        mPresenter.getSplashInfo();
        // Unboxing mFirstEnter here relies on getLayoutId having stored it.
        if (mFirstEnter) {
            initFirst();
        } else {
            initSplash();
        }
    }

    private void initFirst() {
        // Cleared before any choice is made, so the guide appears once even if the user quits
        // midway.
        SPUtils.put(this, Constant.FirstEnter_Key, false);

        PermissionUtils.actRequest(this).getMultiplePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        uploadFirstInstallLog();
        mVpSplash = findViewById(R.id.vp_splash);
        mLlSplash = findViewById(R.id.ll_splash_enter);
        mTvNotice = findViewById(R.id.tv_enter_novice);
        mTvOldUsers = findViewById(R.id.tv_enter_old_users);
        PageIndicatorView pivFirstSplash = findViewById(R.id.piv_first_splash);
        pivFirstSplash.setViewPager(mVpSplash);
        pivFirstSplash.setAnimationType(AnimationType.NONE);
        final ImageVPAdapter mAadapter = new ImageVPAdapter();
        mVpSplash.setAdapter(mAadapter);
        // A limit equal to the page count keeps every guide page alive while swiping.
        mVpSplash.setOffscreenPageLimit(mAadapter.getCount());
        mVpSplash.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With 3 pages, scrolling from page 1 to page 2 gives offsets 0 to 1, so the entry
                // panel fades from 0 to 1 alpha and slides up from px232 to 0. Its buttons stay
                // disabled until the last page is reached, where offset 0 gives full alpha and
                // re-enables them.
                if (position == mAadapter.getCount() - 1) {
                    mLlSplash.setAlpha(1 - positionOffset);
                    mLlSplash.setTranslationY(positionOffset * mLlSplash.getResources().getDimensionPixelOffset(R.dimen.px232));
                    mTvNotice.setEnabled(true);
                    mTvOldUsers.setEnabled(true);
                } else if (position == mAadapter.getCount() - 2) {
                    if (mLlSplash.getVisibility() != View.VISIBLE) {
                        mLlSplash.setVisibility(View.VISIBLE);
                    }
                    mLlSplash.setAlpha(positionOffset);
                    mLlSplash.setTranslationY((1 - positionOffset) * mLlSplash.getResources().getDimensionPixelOffset(R.dimen.px232));
                    mTvNotice.setEnabled(false);
                    mTvOldUsers.setEnabled(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both guide buttons leave through skip(); the novice choice also stores key_enter_novice
        // as true.
        mTvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
                SPController.getInstance().setBooleanValue("key_enter_novice", true);
            }
        });
        mTvOldUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
    }

    private void initSplash() {

        mTvSkip = findViewById(R.id.splashAct_skip);
        mSplashBg = findViewById(R.id.splash_bg);
        mSplashBg.setClickable(true);

        // throttleFirst drops repeated taps within one second, so one tap opens the ad page only
        // once.
        mPresenter.addCompositeDisposable(RxView.clicks(mSplashBg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With no click URL cached, taps do nothing.
                        if (!TextUtils.isEmpty(mUrl)) {
                            mIsAdClicked = true;
                            DLPcApi.toUrlPage(SplashActivity.this, mTitle, mUrl, false);
                        }
                    }
                }));

        upLoadOpenLog();

        setSplashInfo();

        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        mPresenter.addCompositeDisposable(RxView.clicks(mTvSkip)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        skip();
                    }
                }));
    }


    /**
     * Sends an open event with type "1" and the SDK user name; success and failure are both
     * ignored.
     */
    private void upLoadOpenLog() {
        DoLoginLog loginLog = new DoLoginLog();
        loginLog.doNetbarLogLogin("1", UserInfoCache.getSDKUserName(), new OnLogListener() {
            @Override
            public void onLogSuccess(SimpleResult result) {
            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {
            }
        });
    }

    /**
     * Sends the first-install event; both outcomes are ignored.
     */
    private void uploadFirstInstallLog() {
        FirstInstall install = new FirstInstall();
        install.doLogNetbarFirstInstall(new OnLogListener() {
            @Override
            public void onLogSuccess(SimpleResult result) {

            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {

            }
        });
    }

    /**
     * Reads the ad JSON cached under Splash_Ad_Key and sets the countdown, skip label, background,
     * title and click target from it. If nothing is cached, defaults are used instead.
     */
    private void setSplashInfo() {
        try {

            countdown = CountDown.getInstance();
            ACache mAcache = ACache.getInstance();
            String ad_json = mAcache.getAsString("Splash_Ad_Key");
            if (ad_json != null) {

                Ad AdInfo = new Gson().fromJson(ad_json, Ad.class);
                if (AdInfo != null) {
                    int show_time = AdInfo.getShow_time();
                    // A show_time of 0 uses CountDown's default start, leaving the label text from
                    // the layout.
                    if (show_time != 0) {
                        mTvSkip.setText(String.format(mSkipTimeStr, show_time));
                        countdown.startCountDown(1, show_time, this);
                    } else {
                        countdown.startCountDown(this);
                    }

                    String img_url = AdInfo.getAd_image();
                    // Only is_share 1 maps to true; any other value is false.
                    if (AdInfo.getIs_share() == 1) {
                        isShare = true;
                    } else {
                        isShare = false;
                    }

                    if (AdInfo.getTitle() != null) {
                        mTitle = AdInfo.getTitle();
                    }
                    GlideUtils.loadSplash(this, img_url, mSplashBg);

                    // Click type 0 makes the ad untappable. Other types keep it tappable but set
                    // mUrl only for a non-empty click_url.
                    if (AdInfo.getClick_type() == 0) {
                        mSplashBg.setClickable(false);
                    } else {
                        mSplashBg.setClickable(true);
                        String click_url = AdInfo.getClick_url();
                        if (!TextUtils.isEmpty(click_url)) {
                            mUrl = click_url;
                        }
                    }
                } else {
                    mSplashBg.setImageResource(R.drawable.splash_winwow_bg);

                }
            } else {
                // No cached ad: the label reads the format with 5, the default countdown runs, and
                // the built-in background is shown.
                mTvSkip.setText(String.format(mSkipTimeStr, 5));
                countdown.startCountDown(this);
                mSplashBg.setImageResource(R.drawable.splash_winwow_bg);
            }
        } catch (Exception e) {
            // Any parse or view error is logged and swallowed, leaving whatever was already set.
            MLog.e("[Splsah] setBg Exception " + e.getMessage());
        }

    }

    private void skip() {
        mSkipClicked = true;
        // Cancelled first so no later tick or finish acts after navigation starts.
        if (countdown != null)
            countdown.cancel();
        swapNextActivity();
    }

    private void swapNextActivity() {
        MLog.e("用户类型："+UserInfoCache.getUserType(this));
        // Comparing from the literal keeps a null user type on the quick-login path.
        if ("member".equals(UserInfoCache.getUserType(this))) {
            startActivity(HomeActivity.class, null);
        } else {
            QuickLoginActivity.launchQuickLogin(getContext(), false);
        }
        // Closes the splash through ActivityManger once the next screen is started.
        ActivityManger.getManger().closeActivity(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Swaps the exit animation for a fade while the next screen holds still.
        overridePendingTransition(R.anim.dl_anim_hold, R.anim.dl_fade_exit);
    }

    @Override
    public void onTick(Long unit) {
        // Each tick rewrites the skip label with the same format string.
        mTvSkip.setText(String.format(mSkipTimeStr, unit));
    }

    @Override
    public void onFinish() {
        // Auto-advances only when the user neither skipped nor opened the ad; those paths navigate
        // by themselves.
        if (!mSkipClicked) {
            if (!mIsAdClicked) {
                skip();
            }
        }
    }

    @Override
    public boolean statusBarTransparent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared when the activity is destroyed, so the countdown is not left
        // running for it.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }
}
