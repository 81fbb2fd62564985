/*
 * A load-more footer that shows a status text and calls an OnLoadMoreListener. It acts as
 * BounceLayout's bottom pull listener and as ScrollPositionHelper's scroll-to-bottom listener. A
 * load starts either when the helper reports the bottom or when a pull-up of more than 5 dp is
 * released. Flags guard against starting a second load while one runs. stopLoadMore ends a load
 * with null for failure, true for more data or false for none. If it arrives while a finger is
 * down, the reset waits for the next release.
 */
package com.lornelia.netbar.widget.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoadMoreView extends FrameLayout
        implements BounceLayout.OnPullListener, ScrollPositionHelper.OnScrollBottomListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "Z#LoadMoreView";
    /**
     * Total pull since the last release; counted only while more data exists and nothing is
     * loading.
     */
    int dySum = 0;
    /**
     * Set once the pull passes the threshold; a release then starts a load.
     */
    boolean canLoadFlag = false;

    boolean isLoading = false;
    boolean isPulling = false;
    boolean isHaveMore = true;
    /**
     * Set when stopLoadMore arrives during a pull, so onRelease clears the load state then.
     */
    boolean isOverDue;

    ScrollPositionHelper helper;
    BounceLayout bounceLayout;
    View view;

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The BounceLayout should already hold its child, because its host view is only known after
     * addView.
     */
    public LoadMoreView(BounceLayout bounceLayout) {
        super(bounceLayout.getContext());
        init();
        setBounceLayout(bounceLayout);
    }

    public LoadMoreView(BounceLayout bounceLayout, OnLoadMoreListener l) {
        super(bounceLayout.getContext());
        init();
        setBounceLayout(bounceLayout);
        setOnLoadMoreListener(l);
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        helper = new ScrollPositionHelper();
        helper.setOnScrollBottomListener(this);

        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff999999);
        tv.setPadding(dp(10), dp(10), dp(10), dp(10));
        // The tag marks the default text view; the status methods change text only while a child
        // with this tag is shown.
        tv.setTag("Z#LoadMoreView");
        addView(tv);
    }

    public void setBounceLayout(BounceLayout bounceLayout) {
        if (PatchProxy.proxy(new Object[]{bounceLayout}, this, changeQuickRedirect, false, 3001, new Class[]{BounceLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        this.bounceLayout = bounceLayout;
        helper.setView(bounceLayout.getHostView());
        // Registers as the bottom pull listener, replacing any earlier one.
        bounceLayout.setOnPullBottomListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, 3002, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first keeps exactly one child; a custom view replaces the default text view,
        // and the status texts then no longer change.
        removeAllViews();
        this.view = child;
        super.addView(child, index, params);
    }

    public int dp(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 3003, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Rounds to nearest: at density 2.75, dp(10) = (int)(27.5 + 0.5) = 28.
        return (int) ((double) (((float) value) * getContext().getResources().getDisplayMetrics().density) + 0.5);
    }

    public int dimen(int res) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 3004, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return getResources().getDimensionPixelSize(res);
    }

    public void onPull() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view != null && "Z#LoadMoreView".equals(view.getTag())) {
            ((TextView) view).setText("释放加载更多");
        }
    }

    public void onLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view != null && "Z#LoadMoreView".equals(view.getTag()))
            ((TextView) view).setText("正在加载数据...");
    }

    public void onStopLoading(Boolean success) {
        if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 3007, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "onStopLoading: ");
        // null shows the failure text, true clears the text, false shows the no-more-data text.
        if (view != null && "Z#LoadMoreView".equals(view.getTag()))
            ((TextView) view).setText(success == null ? "加载失败" : (success == true ? "" : "没有更多数据"));
    }

    @Override
    public void onScrollBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "onScrollBottom: " + isHaveMore + isLoading);
        // Reaching the bottom starts a load only when more data exists and none is running.
        if (isHaveMore && !isLoading) {
            isLoading = true;
            onLoading();
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(this);
            }
        }
    }

    @Override
    public int onPull(int dy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(dy)}, this, changeQuickRedirect, false, 3009, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Log.i(TAG, "onPull: " + isHaveMore + isLoading + isOverDue);
        // Also set by the onPull(0) BounceLayout sends on touch down, so it stays true from touch
        // down until release.
        isPulling = true;
        if (isHaveMore && !isLoading) {
            dySum += dy;

            // The threshold is in pixels from dp(5), e.g. 15 px at density 3; the pull text is set
            // only once per crossing.
            if (dySum > dp(5)) {
                if (!canLoadFlag) {
                    onPull();
                }
                canLoadFlag = true;
            }
        }
        // Returning 0 consumes none of the displacement, so the bounce moves freely.
        return 0;
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "onRelease: " + isHaveMore + isLoading + isOverDue);
        isPulling = false;
        // A result that arrived during the pull is applied now; canLoadFlag is cleared too, so
        // this release does not start another load.
        if (isOverDue) {
            isOverDue = false;
            canLoadFlag = false;
            isLoading = false;
        }
        // A release after a long enough pull starts a load, unless one is already running.
        if (canLoadFlag && !isLoading) {
            isLoading = true;
            onLoading();
            if (onLoadMoreListener != null) onLoadMoreListener.onLoadMore(this);
        }

        // The sum restarts on every release.
        dySum = 0;
    }

    public void stopLoadMore(Boolean b) {
        if (PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 3011, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "stopLoadMore: " + isPulling + isLoading + isOverDue);
        // With no finger down, the state resets at once; otherwise onRelease resets it.
        if (!isPulling) {
            canLoadFlag = false;
            isLoading = false;
        } else {
            isOverDue = true;
        }
        onStopLoading(b);
        // A null result (failure) keeps the previous isHaveMore, so the next bottom reach or pull
        // retries.
        if (b != null) isHaveMore = b;
    }

    OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        onLoadMoreListener = l;
    }

    public static interface OnLoadMoreListener {
        abstract void onLoadMore(LoadMoreView loadMoreView);
    }
}
