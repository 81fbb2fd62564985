/*
 * Launch screen that either shows the first-run pager with the agreement dialog or shows a timed
 * splash ad before moving to the next activity through SplashPresent. It also stores any "url"
 * query parameter from a VIEW intent and, unless the privacy flag is still at its first-run value,
 * collects device data. The ad branch reads cached ad JSON, starts a CountDown that updates the
 * skip label, and leaves when the countdown ends, the skip text is tapped, or the user returns
 * from the ad page. mSkipClicked and mIsAdClicked keep the countdown's end from starting a second
 * move after either of those.
 */
package com.lornelia.netbar.ui.activity.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.widget.pageindicatorview.PageIndicatorView;
import com.lornelia.gamestream.core.widget.pageindicatorview.animation.type.AnimationType;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.ui.activity.agreement.AgreementActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.hotfix.HotFixManager;
import com.lornelia.netbar.utils.oaid.OaidManager;
import com.lornelia.netbar.utils.other.ApkInfoUtil;
import com.lornelia.netbar.utils.time.CountDown;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.google.gson.Gson;
import com.kf5.sdk.system.utils.DeviceInfo;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity implements CountDown.CountDownListener {
  private SplashPresent mPresent;
  String mSkipTimeStr;
  private TextView mTvSkip;
  private ImageView mSplashBg;
  private ImageView mIvGoAd;
  private boolean mSkipClicked = false;
  private boolean mIsAdClicked = false;
  private String mUrl;
  private PageIndicatorView mPageIndicatorView;
  private ViewPager mVpSplash;
  private LinearLayout mLlSplash;
  private TextView mTvOldUsers;
  private TextView mTvNotice;
  private Boolean mFirstEnter;
  private boolean isFirstEnter;
  private boolean isShare = false;
  private String mTitle;
  private CountDown countdown;
  private String openUrl;//外部链接打开时携带的url参数


  @Override
  public int initLayout() {
    // A missing value counts as true, so a fresh install gets the first-run layout.
    mFirstEnter = (Boolean) SPUtils.get(this, Constant.FirstEnter_Key, true);
    // Kept apart from mFirstEnter; this flag controls device-data collection and whether the ad
    // may show.
    isFirstEnter = (Boolean) SPUtils.get(this, Constant.FIRST_PRIVACY_KEY, true);
    if (mFirstEnter != null && mFirstEnter) {
      return R.layout.activity_splash_first;
    } else {
      return R.layout.activity_splash;
    }
  }

  @Override
  public void initView() {
    ButterKnife.bind(this);
    //打开沉浸式状态栏
    setStatus(true);
    mPresent = new SplashPresent(this);
    mTvSkip = (TextView) findViewById(R.id.splashAct_skip);
    BaseTag.setTagIsShowLoginPage(false, "splash");
    BaseTag.setIfUseOnLoginBtn(false);


    // Waits 1.5 seconds, then sets up the first-run pager or the ad splash; if the activity is
    // already finishing on first run it only moves on.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mFirstEnter) {
          if (!isFinishing()) {
            initFirst();
          } else {
            skip();
          }
        } else {
          initSplash();
        }
      }
    }, 1500);
  }

  @Override
  public void initData() {
    if (!isTaskRoot()) {//判断该Activity是不是任务空间的源Activity
      Intent intent = getIntent();
      if (intent != null) {
        String action = intent.getAction();
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(action)) {
          // A launcher start that is not the task root closes itself, so tapping the icon returns
          // to the running task instead of stacking another splash.
          finish();
        }
      }
    }
    try {
      // Clearing first means a launch without a link never reuses a url saved by an earlier
      // launch.
      SPController.getInstance().setStringValue("openUrl", "");
      Intent intent = getIntent();
      if (intent != null) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
          Uri uri = intent.getData();
          // A VIEW intent with no data throws here; the outer catch swallows it and openUrl stays
          // cleared.
          openUrl = uri.getQueryParameter("url");
          try {
            if (!TextUtils.isEmpty(openUrl)) {
              SPController.getInstance().setStringValue("openUrl", openUrl);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!isFirstEnter) {//第一次进入不获取信息
      ApkInfoUtil.getDeviceApps(this, "startappinfo");
      OaidManager.getManger(this).setDeviceOaid();
      DeviceInfo.getInstance().setDeviceId(Settings.Secure.getString(this.getContentResolver(),
              Settings.Secure.ANDROID_ID) + "");
    }

  }

  @Override
  public void onClickEvent(View v) {
    switch (v.getId()) {
      // No break here, so the old-users button falls through to skip() like the skip label.
      case R.id.tv_enter_old_users:

      case R.id.splashAct_skip:
        skip();
        break;
      case R.id.tv_enter_novice:
        skip();
        break;
      case R.id.iv_go_ad:
        // Marks the ad as opened so onFinish will not move on while the web page is showing;
        // onResume moves on when the user comes back.
        mIsAdClicked = true;
        //开屏广告跳转埋点
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ad_type", "2");
        map.put("ad_position", "1");
        map.put("ad_title", String.valueOf(mTitle));
        ObtarenAgent.track(this, "ad_utm_app", map);
        LoadingViewUtil.generate(this).dismiss();
        WebViewActivity.startActivity(this, mTitle, mUrl, isShare,false);
        break;
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    if (mIsAdClicked) {
      mPresent.swapNextActivity();
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    if(countdown!=null){
      // Stops further ticks and onFinish calls after the activity is gone.
      countdown.cancel();;
      countdown=null;
    }

  }
  private void initFirst() {
    mTvOldUsers = (TextView) findViewById(R.id.tv_enter_old_users);
    mVpSplash = (ViewPager) findViewById(R.id.vp_splash);
    mLlSplash = (LinearLayout) findViewById(R.id.ll_splash_enter);
    mTvNotice = (TextView) findViewById(R.id.tv_enter_novice);
    mPageIndicatorView = (PageIndicatorView) findViewById(R.id.piv_first_splash);
    mPageIndicatorView.setViewPager(mVpSplash);
    mPageIndicatorView.setAnimationType(AnimationType.NONE);
    mTvOldUsers.setOnClickListener(this);
    mTvNotice.setOnClickListener(this);
    mPageIndicatorView.setVisibility(View.INVISIBLE);
    // The indicator is hidden here; what the pager shows is set up by the presenter.
    mPresent.initFrist(mVpSplash, mLlSplash, mTvNotice, mTvOldUsers);

    AgreementActivity agreement = new AgreementActivity(this);
    agreement.show();

  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.dl_anim_hold, R.anim.dl_fade_exit);
  }

  private void initSplash() {
    // A null skip view means the loaded layout has no skip label, so there is nothing to show and
    // the screen moves on.
    if (mTvSkip == null) {
      skip();
      return;
    }
    mIvGoAd = (ImageView) findViewById(R.id.iv_go_ad);
    mTvSkip.setOnClickListener(this);
    mSplashBg = (ImageView) findViewById(R.id.splash_bg);
    mSplashBg.setClickable(true);
    mSplashBg.setOnClickListener(this);
    mPresent.getSplashAd();
    mIvGoAd.setOnClickListener(this);
    AppInfo.obtainAppInfo(this);

    mPresent.upLoadOpenLog();
    GlobalSettingManager.getManger(this).setGlobalOnePhoneInfo();
    GlobalSettingManager.getManger(this).setRequestUrlInfo();
    setSplashInfo();
    // Clears the novice-entry flag on every normal launch.
    SPController.getInstance().setBooleanValue("key_enter_novice", false);
    HotFixManager.getInstance(this).getPatchData();

  }

  /***
   * 闪屏页信息处理
   */
  private void setSplashInfo() {
    try {
      mTvSkip.setVisibility(View.GONE);
      // The ad is read from the cache, not from the request started above; with no cached JSON the
      // screen skips at once.
      String json = ACache.getInstance().getAsString("Splash_Ad_Key");
      if (!TextUtils.isEmpty(json)) {
        Gson gson = new Gson();
        AD.DataBean data = gson.fromJson(json, AD.DataBean.class);
        if (data != null) {
          String imageUrl = data.getAd_image();
          if (data.getIs_share() == 1) {
            isShare = true;
          } else {
            isShare = false;
          }
          if (data.getTitle() != null) {
            mTitle = data.getTitle();
          }
          boolean showAd = (boolean) SPUtils.get(this, "KEY_AD_STATE", false);
          // The ad shows only when the privacy flag is false and KEY_AD_STATE is true; otherwise
          // skip() runs, though the click setup below still runs.
          if (isFirstEnter || !showAd) {
            skip();
          } else {
            mTvSkip.setVisibility(View.VISIBLE);
            countdown = CountDown.getInstance();
            int seconds = data.getShow_time();
            // A nonzero show_time such as 5 is written into the label as 5 and passed to the
            // countdown with 1L; zero uses the overload that takes only the listener.
            if (seconds != 0) {
              mTvSkip.setText(String.format(mSkipTimeStr, seconds));
              countdown.startCountDown(1L, seconds, this);
            } else {
              countdown.startCountDown(this);
            }
            GlideUtils.loadSplash(this, imageUrl, mSplashBg);
          }
          // Click type 0 turns off background clicks; any other value keeps them on and keeps the
          // previous mUrl if click_url is empty.
          if (data.getClick_type() == 0) {
            mSplashBg.setClickable(false);
          } else {
            mSplashBg.setClickable(true);
            String url = data.getClick_url();
            if (!TextUtils.isEmpty(url)) {
              mUrl = url;
            }
          }
        }
      } else {
        //no data
        skip();
      }
    } catch (Exception e) {
      MLog.e(e.getMessage());
    }

  }

  /***
   * 跳转下一个页面
   */
  private void skip() {
    // Set before moving on so a later onFinish does not call skip() again.
    mSkipClicked = true;
    if(countdown!=null){
      countdown.cancel();;
    }
    mPresent.swapNextActivity();
  }

  @Override
  public void onTick(Long seconds) {
    // Each tick refreshes the label with the seconds left, using the same template as the first
    // text.
    mTvSkip.setText(String.format(mSkipTimeStr, seconds));
  }

  @Override
  public void onFinish() {
    // Moves on only if neither the skip nor the ad click has already done so.
    if (!mSkipClicked && !mIsAdClicked) {
      skip();
    }
  }
}
