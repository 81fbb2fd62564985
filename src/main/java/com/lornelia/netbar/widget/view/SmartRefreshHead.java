/*
 * Provides a pull-to-refresh header for SmartRefreshLayout as a centered LinearLayout that holds a
 * single ImageView showing the refresh GIF. The GIF load is requested once at construction, and no
 * callback changes the image afterwards, so the header does not follow drag progress.
 * onInitialized only makes the image visible, onFinish returns a fixed 500, and the drag and state
 * callbacks do nothing. initView and onInitialized first let PatchProxy take the call when a patch
 * reports isSupported.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class SmartRefreshHead extends LinearLayout implements RefreshHeader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    View                mRefreshHeadView;
    /**
     * Created in code rather than inflated, so the header needs no layout resource.
     */
    private ImageView   loadingView;

    public SmartRefreshHead(Context context) {
        super(context);
        initView(context);
    }

    public SmartRefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartRefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3723, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;

        setGravity(Gravity.CENTER);
        // Every constructor calls initView, so this field is set before the layout invokes any
        // callback.
        loadingView = new ImageView(context);
        GlideUtils.loadGif(context, R.mipmap.gif_refresh,loadingView);
        // The image is sized to 32 x 32 dp, converted with SmartUtil.dp2px.
        addView(loadingView,SmartUtil.dp2px(32), SmartUtil.dp2px(32));
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the content while the user pulls.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

        if (PatchProxy.proxy(new Object[]{kernel, new Integer(height), new Integer(maxDragHeight)}, this, changeQuickRedirect, false, 3724, new Class[]{RefreshKernel.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are declined, which matches the empty onHorizontalDrag.
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Finishes without touching the image; the layout waits 500 ms before it closes the
        // header.
        return 500;
    }

    @Override
    public void setPrimaryColors(int... primaryColors) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smart.refresh.layout.constant.RefreshState oldState, com.scwang.smart.refresh.layout.constant.RefreshState newState) {

    }
}
