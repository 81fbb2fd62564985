/*
 * A FrameLayout holding one icon image is added directly to the WindowManager as a window of its
 * own. The single params object holds the window's position: drags write new x and y into it and
 * push it with updateViewLayout. The window type is chosen once, at construction. attached records
 * whether addView succeeded, so show() adds the window lazily, while removeWindow() and
 * updateWindow() touch only a window that was added. Subclasses keep the current instance and call
 * close() and removeWindow().
 */
package com.lornelia.netbar.widget.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;

/**
 * A round ball with a game's icon floating over the screens while the user has that game in service:
 * it can be dragged and snaps to the nearer side; a tap opens the game's page. It is a window of its
 * own: over other apps when the app may draw overlays, else over the activity that made it.
 */
public abstract class GameFloatBall extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final GameBean gameBean;
    /**
     * 54dp in pixels; used as the icon size, the window's width and height, and in the snap
     * calculation.
     */
    private final int size;
    private final int touchSlop;
    private boolean attached;
    private boolean dragging;
    /**
     * Screen coordinates and window position at touch-down; a drag moves the window by the raw
     * finger offset from these.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    GameFloatBall(Context context, GameBean gameBean) {
        super(context);
        this.gameBean = gameBean;
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(icon, new LayoutParams(size, size));
        if (gameBean != null && gameBean.getData() != null) {
            GlideUtils.loadHeadImg(context, gameBean.getData().getImage_list(), icon);
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Below API 23 overlays need no runtime grant; from API 23 on, Settings.canDrawOverlays
        // decides.
        boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        if (overlay) {
            // From API 26 on, TYPE_APPLICATION_OVERLAY is the window type apps may use for
            // overlays; before that, TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            // An application window needs an activity's token, which the WindowManager of an
            // Activity context supplies; without one, addView throws and show() leaves the ball
            // hidden.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and input focus stay with the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = size;
        params.height = size;
        params.x = 0;
        // Starts on the left edge, just above mid-height; e.g. a screen 1920 high with size 162
        // gives y = 798.
        params.y = getResources().getDisplayMetrics().heightPixels / 2 - size;
        // Created hidden; nothing appears until show().
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGame();
            }
        });
    }

    /** The game this ball stands for. */
    public GameBean getGameBean() {
        return gameBean;
    }

    /** Shows the ball (adding its window the first time). */
    public void show() {
        if (!attached) {
            try {
                windowManager.addView(this, params);
                // Set only after addView returns, so a failed add is retried on the next show().
                attached = true;
            } catch (RuntimeException e) {
                // no window may be shown now (the activity is gone, or no permission): stay hidden
                return;
            }
        }
        // Also runs when the window is already added, which is how a ball hidden by close() comes
        // back.
        setVisibility(VISIBLE);
    }

    void close() {
        setVisibility(GONE);
    }

    /** Removes the ball's window. */
    void removeWindow() {
        setVisibility(GONE);
        if (attached) {
            try {
                windowManager.removeViewImmediate(this);
            } catch (RuntimeException ignored) {
                // already gone with its activity
            }
            // Cleared even when removal threw, so a later show() adds a fresh window.
            attached = false;
        }
    }

    private void openGame() {
        if (gameBean == null || gameBean.getData() == null) {
            return;
        }
        Context context = getContext();
        // Passes the activity if the ball was created with one, otherwise the application context,
        // and the game id as a string.
        ConnectActivity.startActivity(context instanceof Activity ? context : getContext().getApplicationContext(),
                String.valueOf(gameBean.getData().getGame_id()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the icon child, so dragging and clicking are both handled by
        // this view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Raw screen coordinates are used because the window itself moves during the drag,
                // so view-relative coordinates would shift under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Movement within the touch slop still counts as a tap; once past it, the rest of
                // the gesture is a drag.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    params.x = (int) (downX + dx);
                    params.y = (int) (downY + dy);
                    updateWindow();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Snaps by the ball's centre; e.g. screen 1080 and size 162: x = 400 gives
                    // centre 481 < 540, so x = 0; x = 600 gives x = 918. y stays where it was
                    // dropped.
                    params.x = params.x + size / 2 < screenWidth / 2 ? 0 : screenWidth - size;
                    updateWindow();
                    // Skipping super on a drag's release keeps the click listener from firing; the
                    // pressed state set at touch-down is cleared by hand.
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        // A release without a drag reaches View's handling, which performs the click and so calls
        // openGame().
        return super.onTouchEvent(event);
    }

    private void updateWindow() {
        // Before the window is added only params change, and addView in show() applies them then.
        if (attached) {
            windowManager.updateViewLayout(this, params);
        }
    }
}
