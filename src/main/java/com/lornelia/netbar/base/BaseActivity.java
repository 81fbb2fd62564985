/*
 * Shared base for the app's screens. onCreate asks the subclass for a layout id and sets it, makes
 * the title bar's back buttons call finish, and runs initView before initData. It then registers
 * for EventBus when annotated and makes this activity the cloud-PC SDK's service listener. Queue
 * callbacks from the SDK drive a floating queue window through FloatQueueMananer. That logic
 * depends on the counter tag, the foreground marker tagAlive and the cached queue and game data;
 * onQueueFinish clears the counter and the cached data. Pause and resume go to Umeng analytics,
 * and onStop shows the floating window whenever one exists.
 */
package com.lornelia.netbar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtaren.easdk.ObtarenEaConfig;
import com.obtaren.easdk.ObtarenEaManager;
import cn.jzvd.Jzvd;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnServiceConnectListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.provider.MyLifecycleHandler;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.bean.UserAuth;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.ui.activity.video.FullVideoPlayActivity;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.utils.hotfix.HotFixManager;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.floatball.FloatMananer;
import com.lornelia.netbar.widget.floatball.FloatQueueMananer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout, view setup, data loading and click handling through the abstract
 * methods; the CustomAdapt overrides at the end fix screen scaling.
 */
@BindEventBus
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, OnServiceConnectListener, CustomAdapt {

    /**
     * Read only once, at the status-bar step of onCreate. setStatus therefore takes effect only
     * before that step, for example from a subclass's initView; later calls change nothing.
     */
    private boolean isStatus = true;
    /**
     * Holds the runtime subclass's simple name, not "BaseActivity". onCreate and onDestroy compare
     * it with "SplashActivity" and "MenuActivity", so renaming those classes changes their
     * behaviour.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Zero until the wait page has been closed or the app has received a queue update while in the
     * background. onCloseWaitPage increments it, a background update sets it to 1, and
     * onQueueFinish resets it to 0. onQueueStateResult treats tag > 0 as "a floating window was
     * already offered".
     */
    private int tag = 0;
    /**
     * 0 while in the foreground; onResume and foreground queue updates reset it. A background
     * queue update sets it to 1, and onStop increments it. It is only ever compared with 0.
     */
    private int tagAlive = 0;
    private String imgUrl = "";
    /**
     * Becomes true once onServiceConnectResult reports a connection; it is protected so subclasses
     * can check it.
     */
    protected boolean isEnterGame = false;
    /**
     * Latest queue update, cached so the asynchronous game lookup can copy its queue count.
     * onQueueFinish clears it.
     */
    private QueueInfoData mQueueInfoData;
    /**
     * Game found for the queued product. onCloseWaitPage uses it to create the floating window,
     * and onQueueFinish clears it.
     */
    private GameBean mGameBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns 0 gets no content view and no push tracking here, but initView
        // and initData still run. initLayout is called twice, so it must return the same value
        // each time.
        if (initLayout() != 0) {
            // The window feature must be requested before setContentView, or Android throws; only
            // the splash screen is made full screen.
            if (TAG.equals("SplashActivity")) {
                supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            setContentView(initLayout());
            // Covers the intent that created the activity; onNewIntent handles intents delivered
            // later.
            pushTrack(getIntent());
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The catch covers a failing lookup, for example a view with this id that is not a
        // DLTitleBar; a layout without the id simply yields null.
        try {
            mTitlebar = findViewById(R.id.title_bar);
        } catch (Exception e) {
            mTitlebar = null;
        }

        if (mTitlebar != null) {
            // Click ids 1 and 2 close the screen; every other id is ignored.
            mTitlebar.setOnTitleBarClickListener((view, clickId, title) -> {
                if (clickId == 1 || clickId == 2) {
                    finish();
                }
            });
        }

        // Views are built before the status bar is made transparent and before initData loads data
        // into them.
        initView();

        if (isStatus) {
            StatusBarUtil.setTransparent(this);
        }
        initData();
        DLApplication.getInstance().addActivity(this);
        // Only annotated classes subscribe, which the sticky showAd handler needs.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }


        // With ADJUST_PAN the window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Each new or resumed activity replaces the previous listener, so queue and connect
        // callbacks go to the most recently created or resumed activity.
        DLProviderIntefaceManager.getInstance().setServiceConnectListener(this);
        AppInfo.obtainAppInfo(this);
    }

    /**
     * Called twice in onCreate: a return of 0 skips setContentView, and any other value is the
     * layout resource.
     */
    public abstract int initLayout();

    public abstract void initView();

    public abstract void initData();


    /**
     * Null when the layout has no title_bar view or when the lookup threw.
     */
    protected DLTitleBar mTitlebar;


    /**
     * 是否设置透明状态栏，默认为true
     *
     * @param status
     */
    public void setStatus(boolean status) {
        isStatus = status;
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends View> T fvbi(int viewId) {
        return (T) findViewById(viewId);
    }

    public void toastLong(String msg) {
        DLToast.getInsance(this).toast(msg);
    }

    public void toastShort(String msg) {
        DLToast.getInsance(this).toast(msg);
    }


    public void doStartActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void doStartActivity(Class cls) {
        startActivity(new Intent(BaseActivity.this, cls));
    }

    public abstract void onClickEvent(View view);


    /**
     * 绑定点击事件
     *
     * @param views
     */
    public void bindClickEvent(View... views) {
        if (views == null) return;
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 播放视频
     *
     * @param videoUrl
     */
    public void startVideo(String videoUrl) {
        FullVideoPlayActivity.startActivity(this, videoUrl);
    }

    /**
     * Returns null when the launching intent carries no extras.
     */
    public Bundle getIntentBundle() {
        return getIntent().getExtras();
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent.onPause pairs with onResume for session timing; releasing all Jzvd players
        // stops playback when the screen leaves the foreground.
        MobclickAgent.onPause(this);
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //统计客户点击Push的情况
        pushTrack(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the activity becomes invisible, an existing floating queue window is shown with
        // closeTag cleared, and tagAlive becomes non-zero until the next onResume. Exceptions are
        // only logged.
        try {
            FloatQueueMananer floatQueueMananer = FloatQueueMananer.getInstance();
            if (floatQueueMananer != null) {
                floatQueueMananer.closeTag = false;
                floatQueueMananer.show();
                tagAlive++;
            }
        } catch (Exception e) {
            Log.d("lmmqueue", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering runs unconditionally. The loading view is dismissed for every screen
        // except the splash. The floating ball and the queue window are torn down only when the
        // menu screen is destroyed.
        EventBus.getDefault().unregister(this);
        if (!"SplashActivity".equals(TAG)) {
            LoadingViewUtil.generate(this).dismiss();
        }
        if (FloatMananer.getInstance() != null && "MenuActivity".equals(TAG)) {
            FloatMananer.getInstance().destory("BaseActivity");
        }
        if (FloatQueueMananer.getInstance() != null && "MenuActivity".equals(TAG)) {
            FloatQueueMananer.getInstance().destory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming means the activity is in the foreground. It also takes back the SDK listener,
        // because another activity may have claimed it in its own onCreate.
        tagAlive = 0;
        MobclickAgent.onResume(this);
        DLBaseTag.setmContext(this);
        DLProviderIntefaceManager.getInstance().setServiceConnectListener(this);
    }

    @Override
    public void onServiceConnectResult(Context context, boolean isConnected, String orderNo) {
        // The order number is reported twice, as used-game and free-game data. The screen is
        // marked as having entered the game, and the floating ball is hidden.
        ConnectServiceMannger.getManger(context).uploadUseGameData(orderNo);
        ConnectServiceMannger.getManger(context).uploadFreeGame(orderNo);
        isEnterGame = true;
        FloatMananer.hide();
    }

    /**
     * 排队相关的回调，在dlcloudpcsdk中设置
     *
     * @param mContext       上下文对象
     * @param queueInfoData
     */
    @Override
    public void onQueueStateResult(Context mContext, QueueInfoData queueInfoData) {
        // A null update is ignored; later steps call getData() on the update without checking it.
        if (queueInfoData == null) return;

        if (MyLifecycleHandler.isApplicationInForeground()) {
            tagAlive = 0; //进入前台
        } else {
            tagAlive = 1; //进入后台
        }
        mQueueInfoData = queueInfoData;
        FloatQueueMananer floatQueueMananer = FloatQueueMananer.getInstance();
        // An existing window is closed only if tag > 0, ifWaitAlive is set and the app is in the
        // foreground; otherwise it shows the queue number. For example, with tag=1 and ifWaitAlive
        // true, a foreground update closes the window and a background update shows the count.
        if (floatQueueMananer != null) { //悬浮框已存在
            if (tag > 0) {//已经弹过一次框
                if (DLBaseCallBack.ifWaitAlive && tagAlive == 0) {
                    floatQueueMananer.close();
                } else {
                    floatQueueMananer.show(queueInfoData.getData().getQueue_num());
                }
            } else {
                floatQueueMananer.show(queueInfoData.getData().getQueue_num());
            }
        } else {
            //悬浮框不存在时先获取游戏信息
            GlobalSettingManager.getManger(mContext).getGameByProduct(new BaseCallBack.OnUserAuthStateListener() {
                @Override
                public void onAllGameCodesCallBack(GameBean gameBeans) {
                    mGameBean = gameBeans;
                    //获得gamebean之后设置排队人数
                    if (mGameBean != null && mQueueInfoData != null) {
                        // Copies the cached queue count into the game bean so a newly created
                        // window starts with it.
                        mGameBean.getData().setQueueNum(mQueueInfoData.getData().getQueue_num());
                    }

                    if (Build.VERSION.SDK_INT >= 23 && DLApplication.getCurrentActivity() != null) {
                        boolean isCanDrawOverlay = Settings.canDrawOverlays(DLApplication.getCurrentActivity());
                        if (isCanDrawOverlay) {//当前存在悬浮框权限时进入
                            if (MyLifecycleHandler.isApplicationInForeground()) {
                                // In the foreground, a window appears only after the wait page was
                                // closed (tag > 0) and when ifWaitAlive is false.
                                if (gameBeans != null && tag > 0 && !DLBaseCallBack.ifWaitAlive) {
                                    imgUrl = gameBeans.getData().getImage_list();
                                    if (FloatQueueMananer.getInstance() != null) {
                                        FloatQueueMananer.getInstance().show(queueInfoData.getData().getQueue_num());
                                    } else {
                                        gameBeans.getData().setQueueNum(queueInfoData.getData().getQueue_num());
                                        FloatQueueMananer.getInstance(DLApplication.getCurrentActivity(), gameBeans).show();
                                    }
                                }
                            } else {
                                // In the background, tag is set to 1 so later updates take the tag
                                // > 0 branch, and a window is shown whenever a game bean arrived.
                                tag = 1;
                                if (gameBeans != null) {
                                    imgUrl = gameBeans.getData().getImage_list();
                                    if (FloatQueueMananer.getInstance() != null) {
                                        FloatQueueMananer.getInstance().show(queueInfoData.getData().getQueue_num());
                                    } else {
                                        gameBeans.getData().setQueueNum(queueInfoData.getData().getQueue_num());
                                        FloatQueueMananer.getInstance(DLApplication.getCurrentActivity(), gameBeans).show();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onHMYGameCodesCallBack(GameBean gameBeans) {

                }

                @Override
                public void onResult(UserAuth.DataBean bean) {
                }
            }, queueInfoData.getData().getProductcode());
        }


    }

    @Override
    public void onQueueFinish() {
        try {
            // Ends the queue: the window is destroyed, and the counter and cached data are reset
            // so the next queue starts from the first-offer state.
            FloatQueueMananer floatQueueMananer = FloatQueueMananer.getInstance();
            if (floatQueueMananer != null) {
                floatQueueMananer.destory();
            }
        } catch (Exception e) {
            Log.d("lmmqueue", e.toString());
        }
        tag = 0;
        mQueueInfoData = null;
        mGameBean = null;
    }

    @Override
    public void onCloseWaitPage() {
        // Any existing window is shown first. On API 23 and later, with overlay permission, tag is
        // incremented and a window is shown or created from mGameBean if one was cached. Without
        // permission, a prompt is shown instead.
        if (FloatQueueMananer.getInstance() != null) {
            FloatQueueMananer.getInstance().show();
            FloatQueueMananer.getInstance().closeTag = false;
        }
        if (Build.VERSION.SDK_INT >= 23 && DLApplication.getCurrentActivity() != null) {
            boolean isCanDrawOverlay = Settings.canDrawOverlays(DLApplication.getCurrentActivity());
            if (isCanDrawOverlay) {//拥有权限时显示
                tag++;
                if (mGameBean != null) {
                    if (FloatQueueMananer.getInstance() != null) {
                        FloatQueueMananer.getInstance().show();
                    } else {
                        FloatQueueMananer.getInstance(this, mGameBean).show();
                    }
                }
            } else {
                HintDialog hintDialog = new HintDialog(this);
                hintDialog.setBtnName(getString(R.string.wait_to_use), getString(R.string.open_now));
                hintDialog.setHint(getString(R.string.open_float_queue_hint));
                // Choice 1 only dismisses and logs "6". Choice 2 logs "5", counts the offer, and
                // opens the overlay-permission screen suited to the API level.
                hintDialog.setOnHintBtnClickedListener(choose -> {
                    if (choose == 1) {
                        hintDialog.dismiss();
                        DLAnalyUtil.put(this, "game_floating", "connect_queue_act", "6");
                    } else if (choose == 2) {
                        DLAnalyUtil.put(this, "game_floating", "connect_queue_act", "5");
                        hintDialog.dismiss();
                        tag++;
                        if (Build.VERSION.SDK_INT >= 23) {
                            Utils.start6FloatPermission(this);
                        } else {
                            Utils.start4FloatPermission(this);
                        }
                    }
                });
                hintDialog.show();
            }
        } else {
            // Below API 23 no overlay permission is needed, so only the offer is counted.
            tag++;//同时计算第一次弹框
        }
    }

    /**
     * push track
     *
     * @param intent
     */
    public static void pushTrack(Intent intent) {
        // Collects just the activityId and $push_channel extras and reports PUSH_CLICK only when
        // both are present. For example, extras {activityId="a", x="y"} produce the map
        // {activityId=a}, which is logged but not reported. getString gives null for a key whose
        // value is not a String.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            HashMap<String ,String> hashMap = new HashMap<>();
            if (keys != null) {
                for (String key : keys) {
                    if(key.equals("activityId") || key.equals("$push_channel")) {
                        hashMap.put(key, bundle.getString(key));
                    }
                }
                //推送点击PUSH_CLICK
                if(hashMap.containsKey("activityId") && hashMap.containsKey("$push_channel")) {
                    ObtarenEaManager.pushTrack(ObtarenEaConfig.PushEventType.PUSH_CLICK, hashMap);
                }
            }
            Log.e("BaseActivity", "json：" + hashMap.toString());
        }
    }

    /**
     * Runs on the main thread; only the hot-fix code triggers a patch fetch. Because the
     * subscription is sticky, an activity registering after the event was posted still receives
     * the most recent one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void showAd(MessageEvent messageEvent) {
        if(messageEvent.getCode() == MessageEvent.EventCode.Event_Code_START_HOT_FIX) {
            HotFixManager.getInstance(this).getPatchData();
        }
    }

    /**
     * Loading views come from LoadingViewUtil.generate(this); onDestroy also dismisses them for
     * non-splash screens.
     */
    public void startLoading() {
        LoadingViewUtil.generate(this).show();
    }

    public void stopLoading() {
        LoadingViewUtil.generate(this).dismiss();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

}
