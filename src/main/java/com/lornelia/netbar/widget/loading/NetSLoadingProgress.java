/*
 * A FrameLayout that shows a connection loading screen: a progress bar with a rocket riding its
 * tip, a row of step icons, a tip line, dancing dots and a queue panel with an exit button.
 * initData picks the visible steps, builds the tip list and gives each tip an equal share of 100,
 * then starts a worker thread that raises progress by one per tick while it stays under the
 * current step's ceiling. updateProgress jumps progress to a step's start and marks that icon
 * passed. closeLoading parks progress at 99 and notifies the listener. Worker threads and the
 * main-thread handler share mProgress, mIndex, mIsRunning and mTimeOutCount, and initData must run
 * before updateProgress because it sets mDataSize and mPerProgress.
 */
package com.lornelia.netbar.widget.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.widget.RoundCornerImageView;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.TextSwitchView;
import com.lornelia.netbar.R;

import java.util.ArrayList;
import java.util.List;

public class NetSLoadingProgress extends FrameLayout implements View.OnClickListener {

    /**
     * Status codes passed to updateProgress; CONNECT_ERR has no branch there, so it changes
     * nothing.
     */
    public static int CONNECT_SUCCESS = 1, CONNECT_ERR = 2, CONNECT_READY = 3, CONNECT_GAME = 4, CONNECT_OTHER = 5;

    private View contentView;
    private Context mContext;

    private boolean mIsFile, mIsStartGame, mIsAssistant;

    private FrameLayout mProgressBg;
    private ImageView mImgProgressBg, mImgDance, mImgStart, mImgFile, mImgGame, mImgAssistant, mImgEnd;
    private View mSpaceFile, mSpaceGame,mSpaceAssistant;
    private RoundCornerImageView mImgProgress;
    private TextView mTvTip, mTvProgressNum, mTvDance, mTvQueue_num;
    private Button mBtn_exit_queue;
    private RelativeLayout mRy_queue_main;
    private TextSwitchView mTextSwitchView;
    private List<String> mTips;

    /**
     * mProgress runs 0..100, mIndex is the current step and picks the tip shown, and mPerProgress
     * is each step's share (25 with four tips).
     */
    private int mProgressMaxWidth, mProgress, mIndex, mPerProgress;
    private Thread mProgressThread;
    private Animation visibleAnimation;
    private boolean mIsHaopei;//为true时不按规则加载
    private boolean mIsInQueue;//是否是在队列中

    /**
     * 用来当做点的定时器
     */
    private final int MSG_TEXT_DANCE = 0x1001;
    /**
     * Timeout thread ticks are 500 ms each, so 240 ticks are about two minutes.
     */
    private final int TIMEOUT_MAX_COUNT = 240;
    private boolean mIsRunning =  true;
    private int mDataSize = 0;
    /**
     * mTimeOutCount is reset to 0 whenever a status advances the bar, and set to 340 to end the
     * timeout thread.
     */
    private int mDanceCount = 0, mTimeOutCount = 0;//用来当做点的
    private Activity mActivity;
    /**
     * Delay in ms between auto increments, set in autoUpdateProgress.
     */
    private float mSleepTime = 0f;
    private SloadingListener mListener;

    public void setOnSloadingListener(SloadingListener listener) {
        mListener = listener;
    }

    public interface SloadingListener {
        void onExit();

        void onHide();
    }

    public NetSLoadingProgress(Context context) {
        this(context, null);
    }

    public NetSLoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetSLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();

    }

    private void init() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_screen_loading, this);
        // The cast requires the context to be an Activity, otherwise construction throws
        // ClassCastException.
        mActivity = (Activity) mContext;
        mProgressBg = contentView.findViewById(R.id.flt_progress);
        mImgProgressBg = contentView.findViewById(R.id.img_bg);
        mImgProgress = contentView.findViewById(R.id.img_progress);
        mImgDance = contentView.findViewById(R.id.img_dance);
        mImgStart = contentView.findViewById(R.id.img_start);
        mImgFile = contentView.findViewById(R.id.img_file);
        mImgGame = contentView.findViewById(R.id.img_game);
        mImgAssistant = contentView.findViewById(R.id.img_assistant);
        mImgEnd = contentView.findViewById(R.id.img_end);
        mSpaceFile = contentView.findViewById(R.id.space_file);
        mSpaceGame = contentView.findViewById(R.id.space_game);
        mSpaceAssistant = contentView.findViewById(R.id.space_assistant);
        mBtn_exit_queue = contentView.findViewById(R.id.btn_exit_queue);
        mTvTip = contentView.findViewById(R.id.tv_progress_tips);
        mRy_queue_main = contentView.findViewById(R.id.ry_queue_main);
        mTvDance = contentView.findViewById(R.id.tv_dot_dance);
        mTvQueue_num = contentView.findViewById(R.id.tv_queue_num);
        mTvProgressNum = contentView.findViewById(R.id.tv_progress_num);
        mTextSwitchView = contentView.findViewById(R.id.text_switch_view);

        mImgDance.setVisibility(GONE);
        mImgProgressBg.setImageResource(R.mipmap.ic_bg_m_loading);
        mImgProgress.setRadiusDp(2);//设置圆角
        DLImageLoader.getInstance().displayImage(mImgProgress, R.drawable.dl_loading_gradient_zswk);
        DLImageLoader.getInstance().displayImage(mImgDance, R.mipmap.dl_loading_rocket_zswk);
        DLImageLoader.getInstance().displayImage(mImgStart, R.mipmap.dl_loading_connect_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(mImgFile, R.mipmap.dl_loading_file_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(mImgGame, R.mipmap.dl_loading_game_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(mImgAssistant, R.mipmap.dl_loading_assistant_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(mImgEnd, R.mipmap.dl_loading_end_unpassed_zswk);
        // Dot timer: every 500 ms it bumps mDanceCount, wrapping at 300, and asks the handler to
        // redraw the dots. It stops once mIsRunning is false or progress reaches 100.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning && mProgress < 100) {
                    try {
                        Thread.sleep(500);
                        if (mDanceCount == 300) {//相当于2.5分钟
                            mDanceCount = 0;
                        }
                        mDanceCount++;
                        mHandler.sendEmptyMessage(MSG_TEXT_DANCE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 请针对个流程对应的5（4）帧进度进行设置进度始终以100为准，如：下载解码占比20，则载入，连接，传文件，启动游戏，输出各占比20
     *
     * @param isFile       是否需要传游戏
     * @param isStart      是否需要启动游戏
     * @param isAssistant  是否需要加载助手
     * @param tips         未使用
     */
    public void initData(boolean isFile, boolean isStart, boolean isAssistant, List<LoadingTips> tips) {
        GSLog.info("file file initData = "+isFile+" , "+isStart+" , "+isAssistant);
        mIsFile = isFile;
        mIsStartGame = isStart;
        mIsAssistant = isAssistant;
        // The list is reused, so calling initData again replaces the old tips instead of appending
        // to them.
        if (mTips == null) {
            mTips = new ArrayList<>();
        } else {
            mTips.clear();
        }
        mTips.add(mContext.getResources().getString(R.string.dl_loading_pre_start_tip));
        mTips.add(mContext.getString(R.string.dl_loading_start_tip));
        // Only the game step adds a tip, so mDataSize is 3 or 4; the file and assistant steps only
        // toggle their icons.
        if (isStart) {
            mTips.add(mContext.getString(R.string.dl_loading_game_tip));
        }
        mTips.add(mContext.getString(R.string.dl_loading_end_tip));
        mImgFile.setVisibility(isFile ? VISIBLE : GONE);
        mSpaceFile.setVisibility(isFile ? VISIBLE : GONE);
        mImgGame.setVisibility(isStart ? VISIBLE : GONE);
        mSpaceGame.setVisibility(isStart ? VISIBLE : GONE);
        mImgAssistant.setVisibility(isAssistant ? VISIBLE : GONE);
        mSpaceAssistant.setVisibility(isAssistant ? VISIBLE : GONE);

        mDataSize = mTips.size();
        GSLog.info("file file dataSize = "+mDataSize+" , "+(mImgGame.getVisibility()==VISIBLE));
        mIndex = 0;
        mIsRunning = true;
        // Integer division: 100 / 4 = 25 and 100 / 3 = 33, so the steps cover 100 or 99.
        mPerProgress = 100 / mDataSize;
        GSLog.info("file file mPerProgress = "+mPerProgress);
        autoUpdateProgress();
        startTimeOutThread();
        mBtn_exit_queue.setOnClickListener(this);
    }

    private void startTimeOutThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loop ends after about two minutes with no status update, or at once when
                    // closeLoading or detaching sets the count to 340.
                    while (mTimeOutCount < TIMEOUT_MAX_COUNT) {//约两分钟
                        Thread.sleep(500);
                        mTimeOutCount++;//自动增加，如果正常的情况下，进度改变之后都会清零。
                    }

                    // 340 lies outside this range, so a cancelled count skips this check.
                    if (mTimeOutCount >= TIMEOUT_MAX_COUNT && mTimeOutCount < 340) {
                        if (!mIsInQueue) {
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void autoUpdateProgress() {
        // 每次进度加一，间隔时间随步骤数增加
        int time = mDataSize * 20;
        mSleepTime = 1f * time;
        GSLog.info("file file sleeptime = "+mSleepTime);
        mProgressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (mIsRunning && mProgress <= 100) {
                    // isSetValid lets the bar creep only up to its ceiling for the current step;
                    // after that only updateProgress moves it on. mIsHaopei lifts this limit.
                    if (isSetValid(mIndex) || mIsHaopei) {//用来判断进度，在预期步骤之前在执行，如果超过一个步骤则已达预期，停止设置进度。
                        mProgress++;
                        setProgress(mProgress);
                    }
                    try {
                        Thread.sleep((long) mSleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mProgressThread.start();
    }

    public int getIndex() {
        return mIndex;
    }

    private void setProgress(int progress) {
        setProgress(progress, mIndex);
    }

    /**
     * Stores progress and step index and then posts the UI refresh to the main thread, so it can
     * be called from the worker thread. Reaching 100 with a listener set first routes through
     * closeLoading, which calls back in with 99.
     */
    private void setProgress(final int progress, int index) {
        if (progress >= 100) {
            if (mListener != null) {
                closeLoading();
            }
        }
        GSLog.info("file file progress = "+progress+", index = "+index+" , "+(mPerProgress*(index+1)));
        // Applies only when the step is unchanged: a jump to a new index from updateProgress is
        // always accepted.
        if (!mIsHaopei && index == mIndex) {
            if (isInvalid(index)) {
                return;
            }
        }
        mProgress = progress;
        mIndex = index;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIndex < mDataSize) {
                    // The guard keeps mTips.get within range when mIndex points past the tip list.
                    mTvTip.setText(mTips.get(mIndex));
                }
                // The label is capped at 100% even if the counter runs past it.
                mTvProgressNum.setText((mProgress < 100 ? mProgress : 100) + "%");
                updatePercent();
            }
        });
    }

    /*
     * 判断是否无效
     * */
    private boolean isInvalid(int index) {
        if ((this.mProgress > mPerProgress * (index + 1) + 1 && (mDataSize == 4 || mDataSize == 5))
                || (this.mProgress > mPerProgress * (index + 1) + 2 && mDataSize == 3)
                || (this.mProgress > mPerProgress * (index + 1) + 5 && mDataSize == 6)
                || (mProgress > 100)) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether the bar may still creep within step index: below 25*(index+1) for 4 or 5
     * steps, or 33*(index+1)+2 for 3 steps, and below 100 in every case. Example: 4 steps, index
     * 0, so it creeps up to 25 and then waits.
     */
    private boolean isSetValid(int index) {
        if (((this.mProgress < mPerProgress * (index + 1) && (mDataSize == 4 || mDataSize == 5))
                || (this.mProgress < mPerProgress * (index + 1) + 2 && mDataSize == 3)
                || (this.mProgress < mPerProgress * (index + 1) + 5 && mDataSize == 6)
        ) && mProgress < 100) {
            return true;
        }
        return false;
    }

    /**
     * Converts dp to pixels with the screen density; 35 dp at density 2.0 gives 70 px.
     */
    public static int dp2px(Context context, int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the bar's width from the first measure that gives a positive value and keeps it
        // afterwards; updatePercent uses it as the full width.
        if (mProgressMaxWidth <= 0) {
            mProgressMaxWidth = mProgressBg.getMeasuredWidth();

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Drops pending dot messages and posted UI updates; clearing the flag and setting the
            // count to 340 ends the worker loops.
            mHandler.removeCallbacksAndMessages(null);
        }
        mIsRunning = false;
        mTimeOutCount = 340;//取消所有的事件

    }

    /**
     * Sets the fill width to the progress share of the full width. Example: max 400 px at 25%
     * gives 400 - (int)(400*0.75) = 100 px. The rocket's left margin is then 35 dp plus that
     * width, so it sits at the tip of the fill.
     */
    private void updatePercent() {
        float percent = mProgress / 100F;
        FrameLayout.LayoutParams params = (LayoutParams) mImgProgress.getLayoutParams();
        params.width = mProgressMaxWidth - (int) (mProgressMaxWidth * (1 - percent));
        mImgProgress.setLayoutParams(params);
        mImgProgress.postInvalidate();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgDance.getLayoutParams();
        layoutParams.leftMargin = dp2px(mContext, 35) + params.width;
        mImgDance.setLayoutParams(layoutParams);
    }

    /**
     * Runs on the main thread and is ignored while the view is not VISIBLE. Each status jumps to a
     * step's start unless the bar is already past it, then resets the timeout. Example with 4
     * steps: CONNECT_SUCCESS sets 25 at index 1, and the worker then creeps toward 50.
     */
    public void updateProgress(final int status, boolean isHaopei) {
        mIsHaopei = isHaopei;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (NetSLoadingProgress.this.getVisibility() != VISIBLE) {//如果不可见，不设置
                    return;
                }
                if (status == CONNECT_SUCCESS) {
                    if (mProgress > mPerProgress && !mIsHaopei) return;//如果进度已经大于预定进度，就不按预定的进行动作。
                    mTimeOutCount = 0;//设置0避免超时提示
                    setProgress(mPerProgress, 1);
                    mImgStart.setImageResource(R.mipmap.dl_loading_connect_passed);
                } else if (status == CONNECT_GAME) {
                    // When a file step is shown, the game step comes one step later: index 3 at 75
                    // instead of index 2 at 50 with 4 tips.
                    if (mIsFile) {
                        if (mProgress > mPerProgress * 3 + 5 && !mIsHaopei) return;
                        mTimeOutCount = 0;
                        setProgress(mPerProgress * 3, 3);
                    } else {
                        if (mProgress > mPerProgress * 2 + 5 && !mIsHaopei) return;
                        mTimeOutCount = 0;
                        setProgress(mPerProgress * 2, 2);
                    }
                    mImgGame.setImageResource(R.mipmap.dl_loading_game_passed);
                } else if (status == CONNECT_READY) {
                    // The last step starts at mPerProgress*(mDataSize-1), so 75 with 4 tips or 66
                    // with 3.
                    if (mProgress > mPerProgress * (mDataSize - 1) + 5 &&
                            !mIsHaopei) return;
                    mTimeOutCount = 0;
                    setProgress(mPerProgress * (mDataSize - 1), mDataSize - 1);
                    mImgEnd.setImageResource(R.mipmap.dl_loading_end_passed);
                    // This Handler is built inside a main-thread runnable, so it uses the main
                    // looper; the 1.5 s delay keeps the finished bar on screen before closing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeLoading();
                        }
                    }, 1500);//等待一点时间，结束页面的加载就是结束了。
                } else if (status == CONNECT_OTHER) {
                    closeLoading();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit_queue) {
            if (mListener != null) {
                mListener.onExit();
            }
        }
    }

    /**
     * Stops all loops and cancels the timeout, shows the last step at 99% and tells the listener
     * to hide the view. It can be called more than once: by updateProgress, by setProgress at 100,
     * and after the READY delay.
     */
    public void closeLoading() {
        mIsRunning = false;
        mTimeOutCount = 340;//取消所有的事件
        setProgress(99, mDataSize - 1);
        if (mListener != null) mListener.onHide();
    }

    public void setmIsInQueue(boolean mIsInQueue) {
        this.mIsInQueue = mIsInQueue;
    }

    /**
     * The show animation plays only when the panel was not visible, so repeated calls do not
     * replay it. It plays even when the visibility passed in is GONE.
     */
    public void setQueueState(int visibility) {
        if (mRy_queue_main != null) {
            visibleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_show);
            if (mRy_queue_main.getVisibility() != VISIBLE) {//不可见才播放动画
                mRy_queue_main.startAnimation(visibleAnimation);
            }

            mRy_queue_main.setVisibility(visibility);
        }

    }

    public void setQueueNum(String index) {
        if (mTvQueue_num != null) {
            mTvQueue_num.setText(index);
        }
    }

    /**
     * Bound to the main looper so that worker threads can post UI changes through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TEXT_DANCE) {//小火箭上面的点移动
                // Cycles one, two and three dots as mDanceCount moves on each 500 ms tick.
                if (mDanceCount % 3 == 0) {
                    mTvDance.setText(" .");
                } else if (mDanceCount % 3 == 1) {
                    mTvDance.setText(" . .");
                } else if (mDanceCount % 3 == 2) {
                    mTvDance.setText(" . . .");
                }
            }
        }
    };


}
