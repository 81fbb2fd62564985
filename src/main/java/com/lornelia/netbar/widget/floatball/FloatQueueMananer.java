/*
 * Shows a draggable overlay window with a game image and a queue label taken from a GameBean.
 * Tapping it hides the ball and opens NewWaitActivity for that game's queue. getInstance(Context,
 * GameBean) builds a ball, attaches it hidden with the HOME window type and stores it in a static
 * field used by hide() and destory(); show() and close() only change visibility. In onTouchEvent,
 * movement past a density-based threshold drags the window, and on release a drag snaps it to the
 * nearer side edge instead of counting as a tap. Each method first asks PatchProxy and returns
 * that result when isSupported.
 */
package com.lornelia.netbar.widget.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.utils.other.img.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

public class FloatQueueMananer extends RelativeLayout implements View.OnClickListener {
    public static final int APP = 2;
    /**
     * Overlay window type chosen by API level; getInstance passes it, so adding the window needs
     * the draw-over-other-apps permission.
     */
    public static final int HOME = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last ball built by getInstance(Context, GameBean); destory() clears it only when
     * it is that same ball.
     */
    private static FloatQueueMananer instance;
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private boolean isScroll;
    private WindowManager wm;
    private Activity context;
    private WindowManager.LayoutParams wmParams;

    private int dpi;
    private int screenWidth;
    private int screenHeight;
    private ImageView mBg;

    private TextView mTvNum;
    private Typeface iconfont;
    /**
     * Holds the raw queue position last passed to show(int). onClick sends it as a string to
     * NewWaitActivity, while the label shows 0 as 1.
     */
    private int queueNum = 1;
    public boolean closeTag = false;
    private View view;
    /**
     * May be null; in that case no image or label is set and taps do nothing.
     */
    private GameBean gameBean;

    public FloatQueueMananer(Context context, int type, GameBean gameBean) {
        super(context);
        Activity activity = (Activity) context;
        this.gameBean = gameBean;
        iconfont = Typeface.createFromAsset(activity.getAssets(), "fonts/black_xie.ttf");

        view = LayoutInflater.from(activity).inflate(R.layout.layout_queue_float_ball, this);
        mBg = (ImageView) view.findViewById(R.id.iv_float_queue_icon);
        mTvNum = (TextView) view.findViewById(R.id.mTvNum);
        // With a GameBean, the image is loaded from getImage_list() and the label shows the queue
        // number, with 0 displayed as 1. getData() must be non-null here.
        if (gameBean != null) {
            mTvNum.setTypeface(iconfont);
            ImageLoaderUtils.getImageBitmap(gameBean.getData().getImage_list(), mBg, context);
            mTvNum.setText("排队" + (gameBean.getData().getQueueNum() == 0 ? 1 : gameBean.getData().getQueueNum()));
        }

        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dpi = dpi(metrics.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
        screenHeight = wm.getDefaultDisplay().getHeight(); // 手机屏幕的高度

        wmParams = new WindowManager.LayoutParams();
        // The caller supplies the type; getInstance passes HOME, and addView succeeds only with
        // the overlay permission granted.
        wmParams.type = type;
        wmParams.format = PixelFormat.RGBA_8888; // 支持透明
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 包裹内容
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 包裹内容

        // Centres the ball vertically. For example, screen height 2000 and dpi 96 give (2000 - 96)
        // >> 1 = 952. x keeps its default of 0, the left edge.
        wmParams.y = (screenHeight - dpi) >> 1;

        // Attached with no guard, so every construction adds a new window.
        wm.addView(FloatQueueMananer.this, wmParams);

        setVisibility(View.GONE);
        this.context = activity;
        setOnClickListener(this);

    }

    /**
     * Each call builds and attaches a new ball and overwrites instance; an earlier ball keeps its
     * window until its own destory() runs.
     */
    public static FloatQueueMananer getInstance(Context context,GameBean gameBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,gameBean}, null, changeQuickRedirect, true, 3251, new Class[]{Context.class , GameBean.class}, FloatQueueMananer.class);
        if (result.isSupported) {
            return (FloatQueueMananer) result.result;
        }
        FloatQueueMananer ball = new FloatQueueMananer(context, HOME,gameBean);
        instance = ball;
        return ball;
    }

    public static FloatQueueMananer getInstance() {
        return instance;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns early only when the ball is on screen and close() has run. A GONE ball is not on
        // screen, so it is made visible even after close().
        if (isShown() && closeTag) return;
        setVisibility(View.VISIBLE);

    }

    public void show(int queueNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(queueNum)}, this, changeQuickRedirect, false, 3253, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mTvNum != null) {
            mTvNum.setTypeface(iconfont);
            // 0 is displayed as 1 while the raw value is stored. For example, show(0) shows 排队1
            // but keeps queueNum 0 for onClick.
            int shownNum = queueNum == 0 ? 1 : queueNum;
            mTvNum.setText("排队" + shownNum);
            this.queueNum = queueNum;
        }
        // EventBus keeps a sticky post, so subscribers that register for MessageEvent later still
        // receive this close-ad code.
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Close_Ad_Float, null));

        setVisibility(View.VISIBLE);
    }

    public void setTypeFont(Typeface iconfont) {
        this.iconfont = iconfont;
    }

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only hides the ball; the window stays attached, so show() can bring it back without
        // addView.
        closeTag = true;
        setVisibility(View.GONE);
    }

    public void destory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        close();
        // Removes this ball's window; getInstance() then returns null if this ball was the static instance.
        WindowManager wm = context.getWindowManager();
        // getParent() is null once the view is detached, so a repeated destory() does not ask the
        // window manager to remove it again.
        if (wm != null && getParent() != null) {
            wm.removeView(this);
        }
        if (instance == this) instance = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3256, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener is attached again on each press because a previous drag removed it
                // at ACTION_UP.
                setOnClickListener(this);
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                if (isScroll) {
                    updateViewPosition();
                    isScroll = true;
                    break;
                }
                // A drag starts when the finger moves more than dpi / 3 px from the press point on
                // either axis. For example, dpi 72 gives 24, so smaller wobbles still count as a
                // tap.
                if (Math.abs(mTouchStartX - event.getX()) > dpi / 3 || Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
                    updateViewPosition();
                    isScroll = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:

                if (isScroll) {
                    // Removing the listener before super.onTouchEvent handles ACTION_UP keeps the
                    // release after a drag from calling onClick. autoView() then snaps the window
                    // to a side.
                    setOnClickListener(null);
                    autoView();
                }
                isScroll = false;
                // Clears the grip offset so no stale value carries into the next gesture before
                // ACTION_DOWN sets it again.
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void autoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
        // Chooses the side by comparing the view's left edge with half the screen width minus half
        // the view's width. Example: screen 1080 and width 150 give 465, so a ball at x 300 goes
        // left and one at 600 goes right.
        if (location[0] < screenWidth / 2 - getWidth() / 2) {

            this.updateViewPosition(LEFT);
        } else {
            this.updateViewPosition(RIGHT);
        }
    }

    // 根据 autoView方法更新
    private void updateViewPosition(int surround) {
        if (PatchProxy.proxy(new Object[]{new Integer(surround)}, this, changeQuickRedirect, false, 3258, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // autoView passes only LEFT or RIGHT, so only x changes and y stays where the drag left
        // it. RIGHT puts x at screenWidth - dpi, for example 1080 - 96 = 984.
        switch (surround) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                wmParams.x = screenWidth - dpi;

                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi;
                break;
        }
        wm.updateViewLayout(this, wmParams); // 刷新显示
    }

    // 根据触屏的位置改变悬浮球的位置
    private void updateViewPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Places the window's top-left at the raw touch minus the grip offset, with y moved up a
        // further screenHeight / 25. For example, that is 80 px on a 2000 px screen.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
        wm.updateViewLayout(this, wmParams); // 刷新显示
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3260, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // hide() closes whichever ball is the static instance. NewWaitActivity then starts
                // with the product code, the stored queueNum as text and the queue_assist value as
                // text.
                if (gameBean != null) {
                    hide();
                    String type = String.valueOf(queueNum);
                    NewWaitActivity.start(context, "服务", gameBean.getData().getProduct_code_pay(), type, gameBean.getData().getQueue_assist() + "");
                }

            }
        });
    }

    public static void hide() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Acts on the static instance rather than on this ball, and does nothing once that
        // instance is cleared.
        if (instance != null) instance.close();
    }

    /**
     * Maps densityDpi to a pixel size by bucket: up to 120 gives 36, 160 gives 48, 240 gives 72,
     * 320 gives 96, and anything higher gives 108, so 280 gives 96. The result sets the drag
     * threshold and the right-edge inset.
     */
    private int dpi(int densityDpi) {
        int dpi;
        if (densityDpi <= 120) {
            dpi = 36;
        } else if (densityDpi <= 160) {
            dpi = 48;
        } else if (densityDpi <= 240) {
            dpi = 72;
        } else if (densityDpi <= 320) {
            dpi = 96;
        } else {
            dpi = 108;
        }
        return dpi;
    }
}
