/*
 * Shows a network speed text in a floating window that the user can drag by touch and tap to reach
 * a menu listener. A caller must hand in the window's WindowManager.LayoutParams through
 * setWmParams before the first drag, because each move writes the new position into them.
 * ACTION_DOWN records where the finger sits inside the view, and ACTION_MOVE moves the window so
 * that point stays under the finger. From the second move on, the click listener is removed so
 * that a drag does not end in a click.
 */
package com.lornelia.netbar.widget.floatball.mobliefloat;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FloatViewmob extends FrameLayout implements View.OnClickListener {

    /**
     * Each method first offers its call to PatchProxy with this field. If the result reports
     * isSupported, the method returns early, and onTouchEvent returns the supplied result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int EDGE_MARGIN = 24;
    private View view;
    private Context mContext;
    private View.OnClickListener mOnClickListner;
    private boolean isScroll;
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    private float mStartX;
    private float mStartY;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    private RecordScreenView.onMenuClickListener listener;
    private TextView tvNetSpeed;
    private RelativeLayout ly_bg_float;

    public FloatViewmob(Context context) {
        this(context, null);
    }

    public FloatViewmob(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatViewmob(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so every instance inflates its layout and registers
        // itself as its own click listener.
        initFloatView(context);
    }

    private void initFloatView(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3292, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        mContext = context;
        // The layout is attached to this FrameLayout, so view is this same view, and the lookups
        // below search its children.
        view = LayoutInflater.from(context).inflate(R.layout.float_layout_moblie, this);
        wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        tvNetSpeed = view.findViewById(R.id.tv_net_speed);
        ly_bg_float = view.findViewById(R.id.ly_bg_float);

        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3293, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        Rect rect = new Rect();

        //得到 状态栏高度

        getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height, and touch Y values are
        // shifted up by it.
        int statusBar = rect.top;
        Log.d("FloatView", "statusBar height: " + statusBar);

        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        xInScreen = event.getRawX();
        // Subtracting the status bar height puts the first touch in the same frame as the window
        // position. ACTION_MOVE reads the raw Y again with the same
        // subtraction.
        yInScreen = event.getRawY()-statusBar;
        Log.i("onTouchEvent", "x: " + xInScreen + ", y: " + yInScreen);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture restores the click listener in case the previous drag cleared it.
                setOnClickListener(this);
                xInView = event.getX();
                yInView = event.getY();
                mStartX = xInScreen;
                mStartY = yInScreen;
                Log.i("onTouchEvent", "xInView: " + xInView + ", mTouchStartY: " + yInView);
                break;
            case MotionEvent.ACTION_MOVE:
                // isScroll becomes true only after the first move, so a gesture with one move
                // still clicks, while two or more moves leave no listener for the click on
                // ACTION_UP.
                if (isScroll) {
                    setOnClickListener(null);
                }
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - statusBar;
                Log.i("onTouchEvent", "isScroll is" + isScroll + " xInScreen: " + xInScreen + ", yInScreen: " + yInScreen + ", xInView: " + xInView + ", yInView: " + yInView);
                updateViewLayout();
                isScroll = true;
                break;
            case MotionEvent.ACTION_UP:
                isScroll = false;
                break;
        }
        // The super call still runs for every action, so click detection on ACTION_UP depends on
        // the listener state set above.
        return super.onTouchEvent(event);
    }

    private void updateViewLayout() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3294, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The window origin is the finger's screen point minus its offset in the view. For
        // example, a grab at (30, 40) with the finger at raw (500, 900) and a status bar of 60
        // gives x = 470, y = 800.
        wmParams.x = (int) (xInScreen - xInView);
        wmParams.y = (int) (yInScreen - yInView);
        wm.updateViewLayout(this, wmParams);
        LayoutTransition layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);
    }

    public void setNetSpeed(String speed) {

        if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 3295, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The text view is null when the inflated layout has no tv_net_speed, and the speed is
        // then dropped.
        if (tvNetSpeed != null) {
            tvNetSpeed.setText(speed);
        }
    }

    public void setListener(RecordScreenView.onMenuClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3296, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        Log.i("onTouchEvent", "点击了");
        // Taps are forwarded only when a listener has been set. Otherwise they are just logged.
        if (listener != null) {
            listener.onMenuClick();
        }
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {

        this.wmParams = wmParams;
    }

    public interface onMenuClickListener {
        void onMenuClick();
    }
}
