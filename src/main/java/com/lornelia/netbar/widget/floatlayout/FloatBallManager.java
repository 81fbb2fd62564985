/*
 * Shows a draggable floating icon over an activity's content view; tapping it opens
 * ConnectActivity for the stored game. getManger returns one shared instance bound to the latest
 * context, setServiceData stores the game, and showFloatBall builds the ball and adds it to that
 * activity. The icon image is loaded only if the game is set before showFloatBall, while a tap
 * reads the game at tap time.
 */
package com.lornelia.netbar.widget.floatlayout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;

public class FloatBallManager {

    private GameBean gameBean;
    /**
     * Guards showFloatBall so repeated calls add no second ball until hide clears it.
     */
    private boolean isShowing = false;
    private static FloatBallManager floatBallManager;
    private Context context;
    private View view;
    FloatDragLayout floatDragLayout;
    private ImageView mIvIcon;

    public FloatBallManager() {
    }

    public FloatBallManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; every call replaces its context with the given one.
     */
    public static FloatBallManager getManger(Context context) {
        if (floatBallManager == null) {
            floatBallManager = new FloatBallManager(context);
        } else {
            floatBallManager.context = context;
        }
        return floatBallManager;
    }

    public FloatBallManager setServiceData(GameBean gameBean) {
        this.gameBean = gameBean;
        return this;
    }

    public void showFloatBall() {
        if (isShowing) {
            return;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) this.context;
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);

        // Inflated with no parent, so the layout root's own size params are not applied; the
        // wrapper below sets the size.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_float_ball, null);
        floatDragLayout = new FloatDragLayout(activity);
        floatDragLayout.addView(view);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_float_icon);

        if (gameBean != null) {
            GlideUtils.loadUrl(context, gameBean.getData().getImage_list(), mIvIcon);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floatDragLayout.setLayoutParams(layoutParams);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;//floatDragLayout垂直居中于content
        // Gravity is set on the same params object before adding, so the ball sits vertically
        // centred at the frame's start edge.
        rootView.addView(floatDragLayout, layoutParams);

        isShowing = true;
        floatDragLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameBean == null) {
                    return;
                }
                // Appending "" turns the game id into the string the activity expects.
                ConnectActivity.startActivity(context, gameBean.getData().getGame_id() + "");
            }
        });
    }

    public void hide() {
        // Before the first show this is null, so hide does nothing.
        if (floatDragLayout != null) {
            floatDragLayout.removeAllViews();
            isShowing = false;
        }
    }
}
