/*
 * Floating avatar button added to the activity's window through WindowManager, with a GIF image
 * and a delete icon. The constructor measures the screen, builds top-right anchored layout params,
 * adds the view and leaves it GONE until show or visible. onInterceptTouchEvent claims the gesture
 * once the finger moves sideways past the touch slop, and onTouchEvent then moves the window
 * vertically on each move. On release it calls autoView while isScroll is true. Clicks on the two
 * images reach the listener as 0 or 1, and show and visible set BaseTag.showFloatTag to 1.
 */
package com.lornelia.netbar.widget.floatDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;

/**
* @Description: 悬浮窗View
*/
public class FloatLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Offset of the down event inside this view, set by both touch handlers and reset to 0 on
     * release in onTouchEvent.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Raw screen coordinates when set in onTouchEvent, but view-local coordinates when set in
     * onInterceptTouchEvent.
     */
    private float x, y;
    private int screenWidth;
    private int screenHeight;
    /**
     * Size bucket from dpi(), between 36 and 108, not the raw density.
     */
    private int dpi;
    private boolean isScroll;
    private boolean mScrolling = false;
    private Context context;
    private RelativeLayout float_layout;
    private ImageView img_float;
    private ImageView image_delete;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private onFloatClickListener myListener;

    private static final int LEFT = 0;//左
    private static final int RIGHT = 1;//右
    private static final int TOP = 3;//上
    private static final int BUTTOM = 4;//下
    private final int distance = 0;

    public FloatLayout(Activity context, String avatar_icon_id, onFloatClickListener myListener) {
        super(context);
        this.context = context;

        this.myListener = myListener;
        LayoutInflater.from(context).inflate(R.layout.float_layout, this);
        float_layout = findViewById(R.id.float_layout);
        img_float = findViewById(R.id.float_img);
        image_delete = findViewById(R.id.image_delete);
        img_float.setOnClickListener(this);
        image_delete.setOnClickListener(this);
        GlideUtils.loadGif(context, avatar_icon_id, img_float);
        setDisplay();
        // The view is attached at once but hidden; show only flips visibility, while visible adds
        // it again after close or gone has removed it.
        wm.addView(this, wmParams);
        setVisibility(GONE);

    }

    public void show() {
        // isShown is false while the view is GONE, so a hidden view continues past this check.
        if (isShown()) return;
        setVisibility(VISIBLE);
        BaseTag.showFloatTag = 1;
    }

    public void visible() {
        if (isShown()) return;
        wm.addView(this, wmParams);
        setVisibility(VISIBLE);
        BaseTag.showFloatTag = 1;
    }


    public void close() {
        setVisibility(GONE);
        // Off the main thread the view is only hidden and stays attached; errors from removal are
        // ignored.
        if (Utils.isMainThread()) {
            try {
                wm.removeViewImmediate(this);
            } catch (Exception e) {
            }
        }

    }

    public void hide() {
        // Only scrolls the content, not the window. A layout 100 px wide gives scrollTo(-57, 0).
        scrollTo(-(float_layout.getWidth() / 2 + 7), 0);
    }

    public void gone() {
        setVisibility(GONE);
        wm.removeViewImmediate(this);
    }

    public void destory() {
        close();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw y is read by updateViewPosition() during ACTION_MOVE.
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();

                break;
            case MotionEvent.ACTION_UP:
                if (isScroll) {
                    autoView();
                }

                isScroll = false;
                mTouchStartX = mTouchStartY = 0;
                break;

        }
        // Consumes every event, including those taken over from the child images.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                // For a start at (10,10) and a move to (10,40), the vertical motion passes the
                // slop but the x difference is 0, so mScrolling stays false; only sideways motion
                // claims the gesture.
                if (Math.abs(mTouchStartX - event.getX()) >= ViewConfiguration.get(getContext())
                        .getScaledTouchSlop()
                        || Math.abs(mTouchStartY - event.getY()) >= ViewConfiguration.get(getContext())
                        .getScaledTouchSlop()) {

                    if (x - mTouchStartX > 0 && (Math.abs(x - mTouchStartX) > 0)) {
                        mScrolling = true;
                    } else if ((x - mTouchStartX < 0 && (Math.abs(x - mTouchStartX) > 0))) {
                        mScrolling = true;
                    } else {
                        mScrolling = false;
                    }


                } else {
                    mScrolling = false;

                }
                break;
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the images, so a
        // drag does not also count as a click.
        return mScrolling;
    }

    public void autoView() {

        int[] m = new int[2];
        this.getLocationOnScreen(m);

        // Compares the view's centre with the screen centre. On a 1080 px screen with a 200 px
        // view, a left edge below 440 snaps left.
        if (m[0] < screenWidth / 2 - getWidth() / 2) {
            updateViewPosition(LEFT);
        } else {
            updateViewPosition(RIGHT);
        }
    }


    private void setDisplay() {
        Activity activity = (Activity) context;
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpi = dpi(dm.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        // With RIGHT gravity, wmParams.x is measured from the right edge, and y from the top.
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
        //设置不获取焦点，不阻止后面的触摸事件
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // At 480 dpi the bucket is 108, giving a 218 x 273 window; at 160 dpi it is 48, giving 98
        // x 138.
        wmParams.width = dpi > 100 ? (int) (dpi + 110) : (int) (dpi + 50);
        wmParams.height = dpi > 100 ? (int) (dpi + 165) : (int) (dpi + 90);
        // 在屏幕中心显示,位置为屏幕的1/2
        wmParams.y = screenHeight / 2 + 65;

    }


    private void updateViewPosition(int position) {
        switch (position) {
            case LEFT:
                // Because x counts from the right edge, screenWidth - dpi puts the window near the
                // left side, and 0 puts it flush right.
                wmParams.x = screenWidth - dpi;
                break;
            case RIGHT:
                wmParams.x = 0;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi;
                break;

        }
        wm.updateViewLayout(this, wmParams);

    }

    //根据手指移动，更新界面
    public void updateViewPosition() {

        // Only y follows the finger. With a raw y of 900, a start offset of 40 and a 1920 px
        // screen, y = 900 - 40 - 76 = 784.
        wmParams.x = -screenWidth;
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
        wm.updateViewLayout(this, wmParams);
    }


    /**
     * Both arguments are ignored; the call only scrolls the content to x = 20.
     */
    public void updateViewPosition(int x, int y) {


        //参数未使用，仅横向滚动内容
        scrollTo(20, 0);


    }

    @Override
    public void onClick(View v) {
        if (myListener == null) {
            return;
        }
        // The GIF image reports 0 and the delete icon reports 1.
        switch (v.getId()) {
            case R.id.float_img:
                myListener.onClickListener(0);
                break;
            case R.id.image_delete:
                myListener.onClickListener(1);
                break;
        }
    }

    /**
     * Maps density to a fixed size by threshold: 160 gives 48, 200 gives 72, and anything above
     * 320 gives 108.
     */
    private int dpi(int dpi) {
        if (dpi <= 120) {
            return 36;
        }
        if (dpi <= 160) {
            return 48;
        }
        if (dpi <= 240) {
            return 72;
        }
        if (dpi <= 320) {
            return 96;
        }
        return 108;
    }

    public interface onFloatClickListener {
        void onClickListener(int clickType);
    }
}
