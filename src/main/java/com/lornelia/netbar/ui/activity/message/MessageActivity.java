/*
 * Message screen with two fragments sharing one frame, a banner asking to enable notifications,
 * and a blurred action bar. initView binds the views, wires the clicks and presenter, and sets the
 * banner's state. It then waits for the first layout pass to measure the banner and show the first
 * fragment. Action bar taps switch fragments, close the screen or ask the shown fragment to mark
 * all read. Whichever fragment is shown is held in listener, so banner changes and those requests
 * reach it.
 */
package com.lornelia.netbar.ui.activity.message;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.ui.fargment.message.FraExercise;
import com.lornelia.netbar.ui.fargment.message.FraSystem;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.widget.actionbar.bluractionbar.BlurActionBar;
import com.lornelia.netbar.widget.actionbar.bluractionbar.blur.BlurDrawable;
import com.lornelia.netbar.widget.actionbar.bluractionbar.statusUtil.StatusbarUtils;

public class MessageActivity extends BaseActivity implements BlurActionBar.OnNavationBackListener{

    @BindView(R.id.message_frame)
    FrameLayout contentLayout;
    @BindView(R.id.ry_notific)
    RelativeLayout mRyNotific;

    @BindView(R.id.iv_close_notific)
    ImageView mIvCloseNotific;

    @BindView(R.id.tv_open_notific)
    TextView mTv_open_notific;

    @BindView(R.id.navigation_bar)
    BlurActionBar mNavigationBar;

    /**
     * Banner height measured after the first layout. It is handed to each fragment when the
     * fragment is created, and is 0 when the banner is already GONE.
     */
    private int pandding;

    private FragmentManager fragmentManager;
    private FraSystem fraSystem;
    private FraExercise fraExercise;

    private MessagePresent messagePresent;

    private BlurDrawable drawable;
    /**
     * Initialised to true but not read or changed in this class.
     */
    private boolean notifitag = true;
    private Handler handler;
    private Runnable runnable;

    @Override
    public int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // Binding must come first: every later step here touches the @BindView fields.
        ButterKnife.bind(this);

        bindClickEvent(mIvCloseNotific, mTv_open_notific);

        messagePresent = new MessagePresent(this);
        StatusbarUtils.from(this).setLightStatusBar(true).setTransparentStatusbar(false).setTransparentNavigationbar(true).setActionbarView(mNavigationBar).process();

        setNotificState();
        mNavigationBar.setTitle(getString(R.string.message_title));
        mNavigationBar.setTitleSize(18);
        mNavigationBar.setOnNavationListener(this);
        fragmentManager = getSupportFragmentManager();
        // Heights are 0 until the view is laid out, so measuring and showing the first fragment
        // wait for this callback.
        mNavigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the measuring and fragment setup run a single time, not on
                // every later layout pass.
                mNavigationBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pandding = mRyNotific.getHeight();
                setTabSelection(0);
            }
        });

    }

    /**
     * Points at the fragment currently shown; setTabSelection replaces it on every switch.
     */
    private BaseCallBack.OnRecycleScrollListener listener;

    public void setScrollListener(BaseCallBack.OnRecycleScrollListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_close_notific:
                mRyNotific.setVisibility(View.GONE);
                // Lets the visible fragment react to the banner leaving the layout.
                if (listener != null) {
                    listener.onScrollListener();
                }
                break;
            case R.id.tv_open_notific:
                // An empty hint makes MessageModel.goIntentSetting take its first branch and open
                // this app's system settings page.
                messagePresent.openSettingPrimission("", "");
                break;
        }
    }


    /**
     * Index 0 shows FraSystem and 1 shows FraExercise, and each is created and added only on its
     * first visit. Later visits show the existing instance, so its state is kept. Any other index
     * just hides both.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();
        // Everything is hidden first, so only the chosen fragment ends up visible after the
        // commit.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (null == fraSystem) {
                    fraSystem = new FraSystem(pandding);
                    transaction.add(R.id.message_frame, fraSystem);
                } else {
                    transaction.show(fraSystem);
                }
                // The fragment types must implement OnRecycleScrollListener, because
                // setScrollListener takes that type.
                setScrollListener(fraSystem);
                break;
            case 1:
                if (null == fraExercise) {
                    fraExercise = new FraExercise(pandding);
                    transaction.add(R.id.message_frame, fraExercise);
                } else {
                    transaction.show(fraExercise);
                }
                setScrollListener(fraExercise);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (null != fraSystem) {
            transaction.hide(fraSystem);
        }
        if (null != fraExercise) {
            transaction.hide(fraExercise);
        }
    }


    /**
     * Divides by screen density and adds 0.5 before truncating, which rounds to nearest. Example:
     * 80 px at density 3.0 gives 26.67 + 0.5 = 27.17, so 27.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }

    @Override
    public void onClick(int tag) {
        // Tags come from BlurActionBar. 1 closes the screen, 2 marks all read, 6 shows fragment 1
        // and 5 shows fragment 0. Other tags do nothing.
        switch (tag) {
            case 1:
                finish();
                break;
            case 2:
                // Rapid repeated taps are dropped so the mark-all-read request goes out once.
                if(FastClickUtil.isFastClick()){
                    return;
                }
                if (listener != null) {
                    listener.onSetAllRead();
                }
                break;
                case 6:
                    setTabSelection(1);
                    break;
            case 5:
                setTabSelection(0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With notifications enabled, the banner is hidden and BaseTag.stateShowNotific becomes 1.
     * With them disabled, the banner is shown and a hide is scheduled.
     */
    private void setNotificState() {
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isOpened) {
            mRyNotific.setVisibility(View.GONE);
            BaseTag.stateShowNotific = 1;
            if (listener != null) {
                listener.onScrollListener();
            }
        } else {
            mRyNotific.setVisibility(View.VISIBLE);
            //设置点击过响应时间，10秒内未点击，默认10秒后消失
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Skips touching views when the delay ends while the activity is closing.
                    if (isFinishing()) {
                        return;
                    }
                    mRyNotific.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onScrollListener();
                    }
                }
            };
            handler.postDelayed(runnable, 10000);//延迟运行
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler exists only if the banner was shown. Removing the pending runnable stops it
        // running after the activity is destroyed.
        if (null != handler) {
            handler.removeCallbacks(runnable);
        }
    }
}
