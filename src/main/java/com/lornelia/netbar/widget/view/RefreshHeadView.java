/*
 * Supplies a pull-to-refresh header through the IHeaderView callbacks: getView builds the header,
 * onPullingDown shows the loading image and loads its GIF, onFinish ends at once, and reset hides
 * the image again. getView must run before the other callbacks, because it is where loadingView
 * gets assigned. Each non-empty method first asks PatchProxy whether a patch handles the call;
 * when isSupported is true, the method returns the patched result and skips its own body.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述：自定义刷新view
 */

public class RefreshHeadView implements IHeaderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    View mRefreshHeadView;
    private ImageView loadingView;

    public RefreshHeadView(Context context) {

        this.context = context;
    }

    @Override
    public View getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3710, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // Inflates a new header on every call and replaces both mRefreshHeadView and
            // loadingView, so later callbacks act on the view that was returned last.
            mRefreshHeadView = LayoutInflater.from(context).inflate(R.layout.item_refresh_head, null);
            loadingView = mRefreshHeadView.findViewById(R.id.iv_refresh_loading);
            return mRefreshHeadView;
        }
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {


        if (PatchProxy.proxy(new Object[]{new Float(fraction), new Float(maxHeadHeight), new Float(headHeight)}, this, changeQuickRedirect, false, 3711, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Runs on every pull-down callback, so a new GIF load is requested again and again while
        // the finger keeps dragging.
        GlideUtils.loadGif(context, R.mipmap.gif_refresh, loadingView);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onFinish(OnAnimEndListener refreshLayout) {
        if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 3712, new Class[]{OnAnimEndListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reports the end animation as done straight away, so the layout closes the header without
        // waiting for any closing effect.
        refreshLayout.onAnimEnd();
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }
}
