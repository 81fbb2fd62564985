/*
 * Runs a full-screen cloud game session on an HmcpVideoView and wraps it with a float menu for
 * picture quality, recharge, logout and going back. onCreate reads the launch extras and restores
 * the saved quality button, then startPlay initialises HmcpManager and starts play once init
 * succeeds. The SDK then drives the screen through HmcpPlayerStatusCallback, which handles the
 * queue, connection progress and end-of-session dialogs, and through onSceneChanged, which handles
 * the first frame and quality switches. Two SharedPreferences keys link sessions: the last
 * cur_rate is passed to the next connect as internetSpeed, and the last chosen button index is
 * restored by init. Touches restart an inactivity countdown that warns the user before the limit
 * runs out.
 */
package com.lornelia.netbar.ui.activity.MobileGameStreamActivity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.Utils.Consumer;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.provider.MyLifecycleHandler;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.net.NetSpeed;
import com.lornelia.netbar.utils.net.NetSpeedTimer;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.dialog.OneBtnDialog;
import com.lornelia.netbar.widget.floatball.FloatMenuMananer;
import com.lornelia.netbar.widget.loading.NetSLoadingProgress;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.enums.ErrorCode;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.InitListener;
import com.privilin.hmcp.utils.CryptoUtils;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileGameStreamActivity extends Activity
        implements View.OnClickListener, View.OnSystemUiVisibilityChangeListener,
        View.OnTouchListener, HmcpPlayerListener {
    /**
     * Log tag passed to MyLog and DLog throughout.
     */
    private static final String TAG = "MobileGameStreamActivitys";

    /**
     * Intent extra keys written by startActivity and read back in onCreate.
     */
    public static final String KEY_APP_PACKAGE_NAME = "keyAppPackageName";
    public static final String KEY_ACCESS = "accessKey";
    public static final String KEY_IS_PORTRAIT = "keyIsPortrait";
    public static final String KEY_PALY_TIME = "keyPlayTime";
    public static final String KEY_APP_CHANNEL = "keyAppChannel";
    public static final String KEY_IF_USING = "if_using";
    public static final String KEY_BID="m_bid";

    @BindView(R.id.hmyGameView) HmcpVideoView mHmyGameView;
    @BindView(R.id.mLoading) NetSLoadingProgress mLoading;

    @BindView(R.id.btn_quality_low) Button btn_quality_low;
    @BindView(R.id.btn_quality_middle) Button btn_quality_middle;
    @BindView(R.id.btn_quality_high) Button btn_quality_high;
    @BindView(R.id.btn_quality_very_high) Button btn_quality_very_high;
    @BindView(R.id.ly_quilaty_choose) LinearLayout ly_quilaty_choose;
    @BindView(R.id.ly_back_home) LinearLayout ly_back_home;
    @BindView(R.id.ly_pic_quality) LinearLayout ly_pic_quality;
    @BindView(R.id.ly_logout) LinearLayout ly_logout;
    @BindView(R.id.ly_charge) LinearLayout ly_charge;
    @BindView(R.id.ly_setting_main) LinearLayout ly_setting_main;
    @BindView(R.id.ly_click_view) LinearLayout ly_click_view;
    /**
     * One-button dialog that ends the session; non-null while it is on screen, so
     * closeDialogActivity never stacks a second one.
     */
    private OneBtnDialog mMessageDialog;
    private OneBtnDialog mTimeOutDialog;//无操作超时弹框提示

    public static final String KEY_GAME_CID = "game_cid";
    public static final String KEY_GAME_ID = "game_id";
    private String gameCid = "";
    private String gameId = "";

    private String curGamePackageName;
    private String curAppChannel;
    /**
     * Sent unchanged to the SDK as the playTime entry of the connect bundle.
     */
    private int canPlayTime = 360000000;
    private String mBid;
    private String accessKey;
    /**
     * True when launched into a session that is already running: the loading screen is skipped,
     * and the first-frame relayout and the init-failure dialog are suppressed.
     */
    private boolean isUsing = false;
    private boolean isResume = false;
    /**
     * Set once any quality-switch scene has arrived, so a later firstFrameArrival does not hide
     * the game view again.
     */
    private boolean isSwitch = false;
    /**
     * Gates stop/destroy of the game view in onStop and onDestroy; set when the loading exit path
     * or a confirmed logout ends the session.
     */
    private boolean isLogout = false;
    //无操作强制退出时长
    private int NO_INPUT_LIMIT_TIME = 1200;
    //无操作的定时器
    private CountDownTimer timer = null;
    //开始无操作检查
    private boolean isStart = false;

    private boolean isPortrait;

    private Animation iconAnimation;

    /**
     * Filled by onSuccess from HmcpManager; setResolution picks from it by button index 0–3.
     */
    private List<Resolution> resolutionDatas = new ArrayList<>();
    private List<Button> buttonList = null;

    /**
     * Last stored cur_rate string, read in startPlay and sent as internetSpeed when it is not
     * empty.
     */
    private String resolutionDate = "";
    private Bundle bundle;
    /**
     * Button index restored from key_hmy_pic_state; resolutionSelect is the index the user just
     * tapped, and it is only saved once the SDK reports a successful switch.
     */
    private int resolutionState = 0;
    private int resolutionSelect = 0;
    /**
     * Default logout confirmation text; logout() replaces it with the server message when one
     * comes back.
     */
    private String hint = "您确定注销游戏吗";
    /**
     * Set once the user confirms logout, so a status 29 that follows does not open the
     * end-of-session dialog as well.
     */
    private boolean isLogoutSelect = false;
    /**
     * Last status code seen by HmcpPlayerStatusCallback; closeDialogActivity appends it to the
     * dialog text.
     */
    private String tagCode = "";
    private String gameOver = "";

    private NetSpeedTimer netSpeedTimer;
    /**
     * Receives messages from the NetSpeedTimer created in initNewWork; only what 101010 is
     * handled, and its obj is the speed string shown in the float menu.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101010) {
                String netSpeed = (String) msg.obj;
                if (FloatMenuMananer.getInstance() != null) {
                    FloatMenuMananer.getInstance().setNetSpeed(netSpeed);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window feature cannot be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mobile_game_stream_activty);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindClickEvent(ly_click_view, btn_quality_low, btn_quality_middle,
                btn_quality_high, btn_quality_very_high, ly_quilaty_choose,
                ly_back_home, ly_pic_quality, ly_logout, ly_charge);

        gameOver = getString(R.string.game_over);

        ly_setting_main.setVisibility(View.GONE);
        mHmyGameView.setVisibility(View.GONE);
        ly_quilaty_choose.setVisibility(View.GONE);
        mHmyGameView.setOnTouchListener(this);
        buttonList = new ArrayList<>();
        buttonList.add(btn_quality_low);
        buttonList.add(btn_quality_middle);
        buttonList.add(btn_quality_high);
        buttonList.add(btn_quality_very_high);
        AppConfig.DEBUG_MODE = false;

        // Fields that are not present as extras come back as null strings or false booleans from
        // the Intent getters.
        if (getIntent() != null) {
            curGamePackageName = getIntent().getStringExtra(KEY_APP_PACKAGE_NAME);
            gameCid = getIntent().getStringExtra(KEY_GAME_CID);
            gameId = getIntent().getStringExtra(KEY_GAME_ID);
            accessKey = getIntent().getStringExtra(KEY_ACCESS);
            isPortrait = getIntent().getBooleanExtra(KEY_IS_PORTRAIT, false);
            isUsing = getIntent().getBooleanExtra(KEY_IF_USING, false);
            mBid=getIntent().getStringExtra(KEY_BID);
        }
        // A running session shows the game view and the float menu at once and starts the speed
        // meter here. A new session waits behind the loading view, whose onHide does the same
        // reveal.
        if (isUsing) {
            mLoading.setVisibility(View.GONE);
            mHmyGameView.setVisibility(View.VISIBLE);

            mHmyGameView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mHmyGameView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mHmyGameView.setLayoutParams(params);

            initNewWork();
            showFloatMenu();
        } else {
            // The game view stays GONE until the loading view reports onHide; the reveal runs on
            // the UI thread because the callback thread is not fixed here.
            mLoading.initData(false, true, false, null);
            mLoading.setOnSloadingListener(new NetSLoadingProgress.SloadingListener() {
                @Override
                public void onHide() {
                    MobileGameStreamActivity.this.runOnUiThread(() -> {


                        mHmyGameView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = mHmyGameView.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mHmyGameView.setLayoutParams(params);


                        mLoading.setVisibility(View.GONE);
                        showFloatMenu();
                    });
                }

                @Override
                public void onExit() {
                    startLoading();
                    mHmyGameView.release();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLogout = true;
                            stopLoading();
                            doFinish();
                        }
                    }, 3000);
                }
            });
        }
        // init must run after buttonList is filled, because setBtnChcked looks buttons up in it;
        // startPlay then reads the intent fields set above.
        init();
        startPlay();
    }

    /**
     * Launch helper. mBid comes before the two booleans, so callers must keep this argument order.
     */
    public static void startActivity(Context context, String gamePackageName, String accessKey,
                                     String gameCid, String gameId, String mBid,boolean isPortrait, boolean isUsing) {
        Intent actionIntent = new Intent(context, MobileGameStreamActivity.class);

        actionIntent.putExtra(KEY_APP_PACKAGE_NAME, gamePackageName);
        actionIntent.putExtra(KEY_ACCESS, accessKey);
        actionIntent.putExtra(KEY_IS_PORTRAIT, isPortrait);
        actionIntent.putExtra(KEY_IF_USING, isUsing);
        actionIntent.putExtra(KEY_GAME_CID, gameCid);
        actionIntent.putExtra(KEY_GAME_ID, gameId);
        actionIntent.putExtra(KEY_BID,mBid);
        context.startActivity(actionIntent);
    }

    /**
     * Highlights the button saved by the last successful switch; a stored value outside 0–3 leaves
     * every button in its layout state.
     */
    private void init() {
        resolutionState = (int) SPUtils.get(this, "key_hmy_pic_state", 0);
        switch (resolutionState) {
            case 0:
                setBtnChcked(btn_quality_low);
                break;
            case 1:
                setBtnChcked(btn_quality_middle);
                break;
            case 2:
                setBtnChcked(btn_quality_high);
                break;
            case 3:
                setBtnChcked(btn_quality_very_high);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The four quality buttons record their index first, so that onSceneChanged knows which
        // button to highlight when the SDK confirms the switch.
        switch (v.getId()) {
            case R.id.ly_back_home:
                doFinish();
                break;
            case R.id.ly_pic_quality:
                if (ly_quilaty_choose.getVisibility() == View.GONE) {
                    ly_quilaty_choose.setVisibility(View.VISIBLE);

                } else {
                    ly_quilaty_choose.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_quality_low:
                resolutionSelect = 0;
                setResolution(0);
                break;
            case R.id.btn_quality_middle:
                resolutionSelect = 1;
                setResolution(1);
                break;
            case R.id.btn_quality_high:
                resolutionSelect = 2;
                setResolution(2);
                break;
            case R.id.btn_quality_very_high:
                resolutionSelect = 3;
                setResolution(3);
                break;
            case R.id.ly_logout:
                logout();
                break;
            case R.id.ly_charge:
                WebViewActivity.startActivity(MobileGameStreamActivity.this, getString(R.string.member_charge),
                        Constant.Url.RECHARGE_URL, false);
                break;
            case R.id.ly_click_view:
                closeAll();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the tap-catcher overlay, the settings panel and the quality list together; the float
     * menu toggle and a tap on ly_click_view both close through here.
     */
    public void closeAll() {
        ly_click_view.setVisibility(View.GONE);
        ly_setting_main.setVisibility(View.GONE);
        ly_quilaty_choose.setVisibility(View.GONE);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        setHideVirtualKey();
    }

    /**
     * The float menu toggles the settings panel: it slides the panel in from the top when it is
     * hidden and closes everything when it is visible.
     */
    private void showFloatMenu() {
        FloatMenuMananer mananer = FloatMenuMananer.getInstance(this);
        mananer.show();
        mananer.setListener(new FloatMenuMananer.onMenuClickListener() {
            @Override
            public void onMenuClick() {
                if (ly_setting_main.getVisibility() != View.VISIBLE) {
                    // 开启动画
                    iconAnimation = AnimationUtils.loadAnimation(MobileGameStreamActivity.this,
                            R.anim.ani_from_top);
                    ly_click_view.setVisibility(View.VISIBLE);
                    ly_setting_main.setVisibility(View.VISIBLE);
                    ly_setting_main.startAnimation(iconAnimation);
                } else {
                    closeAll();
                }
            }
        });
    }

    /*设置分辨率*/
    private void setResolution(int position) {
        // Index 0–3 maps one-to-one onto the buttons, so at least four entries are needed. Before
        // onSuccess has filled the list, the user only gets a toast.
        if (resolutionDatas.isEmpty() || resolutionDatas.size() < 4) {
            toast("暂时不能设置，请稍后");
            return;
        }
        toast("正在切换，请稍后");
        // Only starts the switch; the result arrives later as a "cred" scene in onSceneChanged.
        mHmyGameView.onSwitchResolution(0, resolutionDatas.get(position), 0);
    }

    private void setHideVirtualKey() {
        int systemUIVisiblity = -1;
        // API 19 and up get sticky immersive mode; older versions fall back to low-profile dimming
        // with the same hide flags.
        if (Build.VERSION.SDK_INT >= 19) {
            systemUIVisiblity = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            systemUIVisiblity = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        int uiOptions = systemUIVisiblity;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Argument is in seconds, and each call replaces the running timer. Example: 1200 gives a
     * 1,200,000 ms timer that ticks every second, and onTick warns once at most 240 s remain, so
     * after 960 s without a touch.
     */
    private void countDown(final long millisInFuture) {
        // Does nothing until status 102 sets isStart, so touches during queueing or loading start
        // no timer.
        if (!isStart) {//未开始无操作检查
            return;
        }
        int countMill = (int) (millisInFuture * 1000);

        //先取消重置定时器
        if (timer != null) {
            timer.cancel();
        }
        // onFinish is left empty; the countdown only drives the warning dialog.
        timer = new CountDownTimer(countMill, 1000) {

            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int currentTimeMillis = (int) (millisUntilFinished / 1000);
                // The threshold is a fifth of the limit: 1200 / 5 = 240 s.
                if (currentTimeMillis <= (NO_INPUT_LIMIT_TIME / 5)) {
                    showTimeOutHint();
                }
            }
        }.start();
    }

    private void toast(String hint) {
        DLToast.getInsance(this).toast(hint);
    }

    /**
     * Each finger lift on the game view restarts the inactivity countdown. Returning false lets
     * the view still receive the touch for the game.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            countDown(NO_INPUT_LIMIT_TIME);
        }
        return false;
    }

    @Override
    public void onError(ErrorCode errorCode, String SystemException) {
        MyLog.d(TAG, "onError" + SystemException);
    }

    @Override
    public void onSuccess() {
        // Replaces the list wholesale; setResolution reads it by index afterwards.
        resolutionDatas = HmcpManager.getInstance().getResolutionList();
        DLog.d(TAG, "分辨率列表是" + resolutionDatas.toString());
        DLog.d(TAG, "分辨率size是" + resolutionDatas.size());
    }

    @Override
    public void onExitQueue() {
        finish();
    }

    @Override
    public void onMessage(SocketMessage socketMessage) {
        MyLog.e(TAG, "onMessage: " + socketMessage.payload);
    }

    /**
     * The argument is a JSON string, not a bare id. Its sceneId picks the branch: "cred" for a
     * quality switch result, "firstFrameArrival" for the first video frame.
     */
    @Override
    public void onSceneChanged(String sceneId) {
        if (isFinishing()) {
            return;
        }
        MyLog.d(TAG, "onSceneChanged" + sceneId);
        try {
            JSONObject jsonObject = new JSONObject(sceneId);
            String id = jsonObject.getString("sceneId");
            if (id.equals("cred")) {//切换分辨率
                String extraInfo = jsonObject.getString("extraInfo");
                JSONObject extraJsonObject = new JSONObject(extraInfo);
                isSwitch = true;
                // cur_rate is stored even when the switch fails. startPlay later parses it with
                // Integer.valueOf, so it must be a decimal integer string.
                SPUtils.put(this, "key_hmy_pic", extraJsonObject.getString("cur_rate"));

                // result 0 means failure; any other value counts as success, and only then does
                // the highlight move and the index get saved.
                if (extraJsonObject.getInt("result") == 0) {//切换分辨率失败
                    toast(getString(R.string.switch_fail));
                } else {
                    toast(getString(R.string.switch_success));
                    //设置是否选中
                    switch (resolutionSelect) {
                        case 0:
                            setBtnChcked(btn_quality_low);
                            break;
                        case 1:
                            setBtnChcked(btn_quality_middle);
                            break;
                        case 2:
                            setBtnChcked(btn_quality_high);
                            break;
                        case 3:
                            setBtnChcked(btn_quality_very_high);
                            break;
                    }
                    SPUtils.put(this, "key_hmy_pic_state", resolutionSelect);
                }

            } else if (id.equals("firstFrameArrival")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On the first frame of a new session the view is sized to fill the screen
                        // but kept GONE until the loading view's onHide reveals it. The speed
                        // meter also starts here.
                        if (!isUsing && !isSwitch) {
                            ViewGroup.LayoutParams params = mHmyGameView.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            mHmyGameView.setLayoutParams(params);
                            mHmyGameView.setVisibility(View.GONE);
                            initNewWork();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(NetworkChangeType networkChangeType) {
        MyLog.e(TAG, "onNetworkChanged: " + networkChangeType.toString());
    }

    @Override
    public void onInputMessage(String message) {

    }

    @Override
    public void onPermissionNotGranted(String message) {

    }

    @Override
    public void onPlayerError(String s, String s1) {

    }

    @Override
    public void onInputDevice(int i, int i1) {

    }

    @Override
    public void onPlayStatus(int i, long l, String s) {
        MyLog.d(TAG, "onPlayStatus i is " + i + " l is " + l + " s is " + s);
    }

    /**
     * Status JSON from the SDK. The numeric STATUS_KEY value picks the branch, and the optional
     * data string supplies errorMessage and the queue message.
     */
    @Override
    public void HmcpPlayerStatusCallback(String msgJson) {
        MyLog.d(TAG, "HmcpPlayerStatusCallback" + msgJson);
        if (isFinishing()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msgJson);
            String data = "";
            String errorMessage = "";
            // The key test runs on the whole JSON text, so a value containing "data" also passes.
            // getString on a missing key then throws, and the catch block below swallows it.
            if (jsonObject.toString().contains("data")) {
                data = jsonObject.getString("data");
                if (data.contains("errorMessage")) {
                    errorMessage = JsonUtils.getString(data, "errorMessage");
                }
            }
            int what = jsonObject.getInt(MessageBuilder.STATUS_KEY);
            // Stored before the switch, so any dialog opened below shows this code, for example
            // hint "X" with status 6 gives "X :(6)".
            tagCode = "" + what;
            switch (what) {
                case 1:
                    DLog.e(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                    mHmyGameView.play();
                    break;
                case 29:
                    if (isLogoutSelect) {
                        break;
                    }
                    // When the error text contains the game-over string, only that string is
                    // shown; otherwise the raw error message is shown.
                    closeDialogActivity(errorMessage.contains(gameOver) ? gameOver : errorMessage);
                    break;
                case 15://游戏结束
                    closeDialogActivity(gameOver);
                    break;
                case 23:
                    // Passes errorMessage through unchanged; if it is empty, closeDialogActivity
                    // opens no dialog.
                    closeDialogActivity(errorMessage);
                    break;
                case 11:
                    closeDialogActivity(getString(R.string.time_out_logout));
                    break;
                case 6:
                    closeDialogActivity(getString(R.string.net_err));
                    break;
                case 7:
                    mHmyGameView.enterQueue();
                    mLoading.setQueueState(View.VISIBLE);
                    mLoading.setQueueNum("...");
                    break;
                case 13:
                    /*获取排队人数*/
                    mLoading.setmIsInQueue(true);
                    mLoading.setQueueState(View.VISIBLE);
                    // Takes the first run of digits in the message as the queue position, e.g.
                    // "queue 12 ahead" gives "12"; with no digits the old number stays.
                    Pattern pattern = Pattern.compile("\\d+");
                    String msg = JsonUtils.getString(data, "message");
                    Matcher matcher = pattern.matcher(msg);
                    if (matcher.find() && !TextUtils.isEmpty(matcher.group())) {
                        mLoading.setQueueNum(matcher.group());
                    }
                    break;
                case 102:
                    mLoading.setQueueState(View.GONE);
                    mLoading.setmIsInQueue(false);
                    // Starts inactivity checking from this status onward and restarts the
                    // countdown. The loading progress moves to CONNECT_GAME now and to
                    // CONNECT_READY 10 s later.
                    isStart = true;
                    countDown(NO_INPUT_LIMIT_TIME);
                    mLoading.updateProgress(NetSLoadingProgress.CONNECT_GAME, false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoading.updateProgress(NetSLoadingProgress.CONNECT_READY, false);
                        }
                    }, 10000);
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity as the click listener of every view passed in; onClick then
     * dispatches on the view id.
     */
    public void bindClickEvent(View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Builds the connect bundle from stored prefs and intent fields, then initialises HmcpManager;
     * play(bundle) only runs from the init success callback.
     */
    private void startPlay() {
        if (mHmyGameView != null) {
            resolutionDate = (String) SPUtils.get(this, "key_hmy_pic", "");
            UserInfo2 userInfo = new UserInfo2();
            // userId and userToken are both read from the same "user_name" key and both feed into
            // the cToken.
            userInfo.userId = (String) SPUtils.get(this, "user_name", "");
            userInfo.userToken = (String) SPUtils.get(this, "user_name", "");

            mHmyGameView.setUserInfo(userInfo);
            mHmyGameView.setConfigInfo("");

            bundle = new Bundle();
            String currentChannelID = Constant.mHMYChannelID;
            // Only "test" switches to the test channel for the token and appChannel. The CHANNEL_ID
            // entry uses the release channel only for "release", so any other value gets the test
            // channel there.
            String currentEnvironment = (String) SPUtils.get(this, "key_switch_environment", "release");
            if (currentEnvironment.equals("test")) {
                currentChannelID = Constant.mHMYChannelTestID;
            }

            // The cToken is derived from package name, user, token, mBid, the channel picked above
            // and accessKey, so all of these must be final before this line.
            String cToken = CryptoUtils.generateCToken(curGamePackageName, userInfo.userId, userInfo.userToken, mBid, currentChannelID, accessKey);
            bundle.putSerializable("orientation", isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);//显示方向(重要)
            bundle.putInt("playTime", canPlayTime);//可以游戏时间
            bundle.putInt("priority", Integer.valueOf("0"));
            bundle.putString("appName", curGamePackageName);//appName
            bundle.putString("appChannel", currentChannelID);//appChannel
            bundle.putString("cToken", cToken);//cToken授权验证
            bundle.putBoolean("isShowTime", true);//显示倒计时环
            bundle.putInt("noInputLimitTime", NO_INPUT_LIMIT_TIME);//无操作时间
            if (!TextUtils.isEmpty(gameCid)) {//游戏id
                bundle.putString("cid", gameCid);
            }
            if (!TextUtils.isEmpty(resolutionDate)) {//分辨率缓存
                // Restores the quality from the last switch; the stored string must parse as an
                // int.
                bundle.putInt("internetSpeed", Integer.valueOf(resolutionDate));
            }
            // extraId carries user, game id and consume type as a JSON string. A JSONException
            // here leaves a partly filled object, which is still sent.
            JSONObject obJ = new JSONObject();
            try {
                obJ.put("uname", userInfo.userId);
                obJ.put("game_id", gameId);
                obJ.put("consume_type", DLBaseTag.getConsume_type());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("extraId", obJ.toString());
            bundle.putString(HmcpManager.ACCESS_KEY_ID, mBid);

            if (currentEnvironment.equals("release")) {
                bundle.putString(HmcpManager.CHANNEL_ID, Constant.mHMYChannelID);
            } else {
                bundle.putString(HmcpManager.CHANNEL_ID, Constant.mHMYChannelTestID);
            }
            bundle.putInt("streamType", 1);

            HmcpManager.getInstance().init(bundle, this, new InitListener() {
                @Override
                public void success() {
                    DLog.d("lmmapplication", "初始化SDK成功，可以云游戏 ");
                    mHmyGameView.play(bundle);
                }

                @Override
                public void fail(final String reason) {
                    DLog.d("lmmapplication", "初始化SDK成功，初始化SDK失败，不能云游戏 " + reason);
                    if (!isUsing) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeDialogActivity(getString(R.string.game_init_fail));
                            }
                        }, 2000);
                    }
                }
            });
            // 日志中不输出授权令牌
            Bundle logBundle = new Bundle(bundle);
            logBundle.remove("cToken");
            DLog.e(TAG, "连接参数是 " + logBundle.toString());

        }
    }

    /**
     * Lifecycle calls are forwarded to the game view before the superclass call on start and
     * resume.
     */
    @Override
    public void onStart() {
        mHmyGameView.start();
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        mHmyGameView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mHmyGameView.pause();
        MyLog.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        // The stream is stopped only after an explicit exit; in other cases it keeps running when
        // the activity is stopped.
        if (mHmyGameView != null && isLogout) {
            mHmyGameView.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Timer and speed meter are always cancelled here, but the view is only stopped and
        // destroyed when isLogout is set.
        if (mHmyGameView != null && isLogout) {
            mHmyGameView.stop();
            mHmyGameView.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (netSpeedTimer != null) {
            netSpeedTimer.stopSpeedTimer();
        }
        stopLoading();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // Consumes the back key, so leaving goes through the float menu or a dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Toast-then-finish variant; it opens no dialog.
     */
    private void closeActivity(String hint) {
        toast(hint);
        doFinish();
    }

    /**
     * The countdown is cancelled even for an empty hint, which returns before any dialog is built.
     * A non-empty hint closes the timeout warning and opens at most one message dialog.
     */
    private void closeDialogActivity(String hint) {
        if (timer != null) {
            timer.cancel();
        }
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        if (mTimeOutDialog != null) {
            mTimeOutDialog.dismiss();
        }
        if (mMessageDialog == null) {
            mMessageDialog = new OneBtnDialog(this);

            if (TextUtils.isEmpty(tagCode)) {
                mMessageDialog.setHint(hint);
            } else {
                mMessageDialog.setHint(hint + " :(" + tagCode + ")");
            }
            mMessageDialog.setOkBtnName(getString(R.string.dl_i_know));
            mMessageDialog.setCallback(new OneBtnDialog.OCallBack() {
                @Override
                public void oneBtnClicked() {
                    // The field is cleared here so a later end event can build a new dialog. The
                    // global logout flag is set before finishing.
                    mMessageDialog.dismiss();
                    mMessageDialog = null;
                    setLogoutState(true);
                    doFinish();
                }
            });
            mMessageDialog.show();
        }
    }

    /*设置设置分辨率是否选中*/
    private void setBtnChcked(Button button) {
        if (buttonList == null) {
            return;
        }
        int index = buttonList.indexOf(button);
        for (int i = 0; i < buttonList.size(); i++) {
            if (i == index) {
                setBtnSelect(button, null);
            } else {
                setBtnSelect(button, new Button[]{buttonList.get(i)});
            }
        }
    }

    /**
     * Always styles select as chosen; a null array means there is nothing to grey out.
     */
    private void setBtnSelect(Button select, Button[] unselect) {
        select.setTextColor(getResources().getColor(R.color.dl_time_blue));
        select.setBackground(getResources().getDrawable(R.drawable.dl_btn_press));
        if (unselect == null) {
            return;
        }
        for (int i = 0; i < unselect.length; i++) {
            unselect[i].setTextColor(getResources().getColor(R.color.dl_text_gray));
            unselect[i].setBackground(getResources().getDrawable(R.drawable.dl_btn_normal));
        }
    }

    /*注销登录*/
    private void logout() {
        startLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(this, "user_token", ""));
        // auth is computed over the map while it still holds only the token, and only then added;
        // changing this order changes the signature.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(this).getHMYLogoutHint(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    hint = response.getMessage();
                }
                doLogout();
            }

            @Override
            public void onFail(String info, int code) {
                doLogout();
            }
        });

    }

    private void doLogout() {
        final HintDialog hintDialog = new HintDialog(this);
        hintDialog.setHint(hint);
        hintDialog.setBtnName(getString(R.string.cancel), getString(R.string.ok));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int type) {
                // Type 2 comes from the second button, labelled ok, and confirms; any other type
                // removes the loading overlay and closes the dialog.
                if (type == 2) {
                    isLogout = true;
                    isLogoutSelect = true;
                    startLogout();
                } else {
                    stopLoading();
                    hintDialog.dismiss();
                }
            }

        });
        hintDialog.show();
    }


    /**
     * Polls network speed 1 s after start and then every 2 s; the results reach the float menu
     * through mHandler.
     */
    private void initNewWork() {
        netSpeedTimer = new NetSpeedTimer(this, new NetSpeed(), mHandler)
                .setDelayTime(1000)
                .setPeriodTime(2000);
        netSpeedTimer.startSpeedTimer();
    }

    public void startLoading() {
        LoadingViewUtil.generate(this).show();
    }


    public void stopLoading() {
        LoadingViewUtil.generate(this).dismiss();
    }

    /**
     * Only while the app is in the foreground: vibrates for 1 s and posts notification 123 that
     * opens MenuActivity when tapped.
     */
    private void startNotification() {
        if (MyLifecycleHandler.isApplicationInForeground()) {
            Utils.vibrator(1000, this);
            Intent intent = new Intent(AppInfo.getContext(), MenuActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationUtils.notify(123, new Consumer<NotificationCompat.Builder>() {
                @Override
                public void accept(NotificationCompat.Builder builder) {
                    builder.setAutoCancel(true);
                    builder.setContentTitle(getString(R.string.dl_wait_succ));
                    builder.setSmallIcon(R.mipmap.netbar_icon);
                    builder.setContentText("立即进入游戏");
                    builder.setContentIntent(pendingIntent);
                }
            });
        }
    }

    private void startLogout() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(this, "user_token", ""));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        // Success and failure are handled the same way: the screen closes and the global logout
        // flag is set whatever the server answers.
        DLRequestManger.Api(this).doHMYLogout(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                doFinish();
                setLogoutState(true);
            }

            @Override
            public void onFail(String info, int code) {
                doFinish();
                setLogoutState(true);
            }
        });
    }

    private void setLogoutState(boolean isLogout) {
        DLBaseTag.setIsLogout(isLogout);
    }


    /**
     * Closes the timeout warning and removes the float menu first; finish follows 400 ms later on
     * a new main-thread Handler.
     */
    private void doFinish() {
        if (mTimeOutDialog != null) {
            mTimeOutDialog.dismiss();
        }
        if (FloatMenuMananer.getInstance() != null) {
            FloatMenuMananer.getInstance().destory();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 400);

    }

    /**
     * Builds and shows the warning only while mTimeOutDialog is null, so repeated ticks in the
     * final window do not stack dialogs.
     */
    private void showTimeOutHint() {
        if (mTimeOutDialog == null) {
            mTimeOutDialog = new OneBtnDialog(MobileGameStreamActivity.this);

            mTimeOutDialog.setHint(getString(R.string.time_out_hint));
            mTimeOutDialog.setOkBtnName(getString(R.string.dl_i_know));
            mTimeOutDialog.setCallback(new OneBtnDialog.OCallBack() {

                @Override
                public void oneBtnClicked() {
                    mTimeOutDialog.dismiss();
                }
            });
            mTimeOutDialog.show();
        }
    }

}
