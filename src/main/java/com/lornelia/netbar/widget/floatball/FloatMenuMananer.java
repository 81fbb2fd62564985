/*
 * Shows a draggable overlay window, inflated from float_layout_moblie, that displays a network
 * speed string and hands taps to an onMenuClickListener on the UI thread. getInstance(Context)
 * builds a ball, attaches it hidden to the window manager and stores it in a static field that
 * hide() and destory() also use. show() and close() only change visibility while the window stays
 * attached. In onTouchEvent, movement past a density-based threshold drags the window, and a
 * finished drag drops the click listener so that lifting the finger is not a tap. Each method
 * first asks PatchProxy and returns that result when isSupported.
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

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

public class FloatMenuMananer extends RelativeLayout implements View.OnClickListener {
    public static final int APP = 2;
    /**
     * Overlay window type chosen by API level: TYPE_APPLICATION_OVERLAY from API 26 and
     * TYPE_SYSTEM_ALERT below, and both need the draw-over-other-apps permission. This class
     * itself attaches with APP instead.
     */
    public static final int HOME = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    /**
     * When set, PatchProxy.proxy may report isSupported for a method, and that method then returns
     * the proxied result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last ball built by getInstance(Context); destory() clears it only when it is that
     * same ball.
     */
    private static FloatMenuMananer instance;
    /**
     * Holds the touch point inside the view at ACTION_DOWN, from getX/getY. It is subtracted from
     * raw coordinates so the window keeps the same grip point under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    /**
     * Becomes true once a move crosses the drag threshold and stays true until ACTION_UP, so later
     * moves skip the threshold test.
     */
    private boolean isScroll;
    private WindowManager wm;
    private Activity context;
    private WindowManager.LayoutParams wmParams;

    private int dpi;
    private int screenWidth;
    private int screenHeight;
    private onMenuClickListener listener;
    private ImageView mBg;
    private TextView mTvNum;
    private Typeface iconfont;
    private int queueNum = 1;
    public boolean closeTag = false;
    private View view;
    private TextView tvNetSpeed;

    public FloatMenuMananer(Context context) {
        super(context);
        // The context must be an Activity, or this cast fails; destory() and onClick later need
        // its window manager and runOnUiThread.
        Activity activity = (Activity) context;
        iconfont = Typeface.createFromAsset(activity.getAssets(), "fonts/black_xie.ttf");

        view = LayoutInflater.from(activity).inflate(R.layout.float_layout_moblie, this);
        tvNetSpeed = (TextView) view.findViewById(R.id.tv_net_speed);
        ly_bg_float = (RelativeLayout) view.findViewById(R.id.ly_bg_float);

        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dpi = dpi(metrics.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
        screenHeight = wm.getDefaultDisplay().getHeight(); // 手机屏幕的高度

        wmParams = new WindowManager.LayoutParams();
        wmParams.type = APP;
        wmParams.format = PixelFormat.RGBA_8888; // 支持透明
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 包裹内容
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 包裹内容

        // Starts 100 px from the left and 100 px below the value from
        // StatusBarUtil.getNavigationHeight. Gravity LEFT|TOP makes x and y offsets from the
        // top-left corner.
        wmParams.x = 100;
        wmParams.y = StatusBarUtil.getNavigationHeight(context) + 100;
        // isDestory is still false at this point, so the ball is always attached during
        // construction.
        if (!isDestory) {
            wm.addView(FloatMenuMananer.this, wmParams);
            isDestory = false;
        }
        // The ball is attached but GONE, so nothing appears until show() or show(int).
        setVisibility(View.GONE);
        this.context = activity;
        setOnClickListener(this);
    }

    /**
     * Each call builds and attaches a new ball and overwrites instance; an earlier ball keeps its
     * window until its own destory() runs.
     */
    public static FloatMenuMananer getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3238, new Class[]{Context.class}, FloatMenuMananer.class);
        if (result.isSupported) {
            return (FloatMenuMananer) result.result;
        }
        FloatMenuMananer ball = new FloatMenuMananer(context);
        instance = ball;
        return ball;
    }

    /**
     * Returns null before the first getInstance(Context) and after the stored ball is destroyed.
     */
    public static FloatMenuMananer getInstance() {
        return instance;
    }

    public void setListener(onMenuClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns early only when the ball is already on screen and close() has run. A GONE ball
        // is not on screen, so it is made visible even after close().
        if (isShown() && closeTag) return;
        setVisibility(View.VISIBLE);
    }

    public void show(int queueNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(queueNum)}, this, changeQuickRedirect, false, 3240, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mTvNum != null) {
            mTvNum.setTypeface(iconfont);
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only hides the ball; the window stays attached, so show() can bring it back without
        // addView.
        closeTag = true;
        setVisibility(View.GONE);
    }

    private boolean isDestory = false;

    public void destory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isDestory = true;
        close();
        // Removes this object. If it is the static instance, getInstance() afterwards returns
        // null until getInstance(Context) runs again.
        WindowManager wm = context.getWindowManager();
        // getParent() is null once the view is no longer attached, so a repeated destory() does
        // not ask the window manager to remove it again.
        if (wm != null && getParent() != null) {
            wm.removeView(this);
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3243, new Class[]{MotionEvent.class}, Boolean.TYPE);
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
                // either axis, using integer division. For example, dpi 96 gives 32, so a 20 px
                // wobble still counts as a tap.
                if (Math.abs(mTouchStartX - event.getX()) > dpi / 3 || Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
                    updateViewPosition();
                    isScroll = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:

                if (isScroll) {
                    // The listener is removed before super.onTouchEvent handles ACTION_UP, so the
                    // release after a drag does not call onClick.
                    setOnClickListener(null);
                }
                isScroll = false;
                break;
        }
        // super.onTouchEvent does the view's own press and click handling, including calling
        // onClick for a tap.
        return super.onTouchEvent(event);
    }

    private void autoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
        if (location[0] < screenWidth / 2 - getWidth() / 2) {
            this.updateViewPosition(LEFT);
        } else {
            this.updateViewPosition(RIGHT);
        }
    }

    // 根据 autoView方法更新
    private void updateViewPosition(int surround) {
        if (PatchProxy.proxy(new Object[]{new Integer(surround)}, this, changeQuickRedirect, false, 3245, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Puts the window's top-left at the raw touch minus the grip offset, shifted further up
        // and left by a third of the width and a quarter of the height. Example: raw x 500, grip
        // 40 and width 120 give x = 500 - 40 - 40 = 420.
        wmParams.x = (int) (x - mTouchStartX - getWidth() / 3);
        wmParams.y = (int) (y - mTouchStartY - getHeight() / 4);
        wm.updateViewLayout(this, wmParams); // 刷新显示
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3247, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener runs on the Activity's UI thread; with no listener set, the tap does
        // nothing.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3250, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onMenuClick();
                }
            }
        });
    }

    public void setNetSpeed(String netSpeed) {
        if (PatchProxy.proxy(new Object[]{netSpeed}, this, changeQuickRedirect, false, 3248, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tvNetSpeed != null) {
            tvNetSpeed.setText(netSpeed);
        }
    }

    public static void hide() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Acts on the static instance rather than on any particular ball, and does nothing once
        // that instance is cleared.
        if (instance != null) {
            instance.close();
        }
    }

    private RelativeLayout ly_bg_float;

    /**
     * Maps densityDpi to a pixel size by bucket: up to 120 gives 36, 160 gives 48, 240 gives 72,
     * 320 gives 96, and anything higher gives 108. Example: 280 falls in the 320 bucket and gives
     * 96.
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

    public interface onMenuClickListener {
        void onMenuClick();
    }
}
