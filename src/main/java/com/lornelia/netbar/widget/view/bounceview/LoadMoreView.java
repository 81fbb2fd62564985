/*
 * Footer that starts a load-more request, either when its scroll helper reports the bottom or when
 * a bottom pull in the BounceLayout goes past 5 dp and is released. It is wired in through
 * setBounceLayout, which registers it as the bottom pull listener and hands the host view to the
 * helper. isLoading blocks a second request until stopLoadMore, and isHaveMore set to false blocks
 * all further ones. If a load ends while the finger is still down, the reset waits for onRelease
 * through isOverDue. The default child is a TextView whose text follows these states.
 */
package com.lornelia.netbar.widget.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadMoreView extends FrameLayout implements BounceLayout.OnPullListener, ScrollPositionHelper.OnScrollBottomListener {

    private static final String TAG = "Z#LoadMoreView";

    ScrollPositionHelper helper;
    BounceLayout bounceLayout;
    OnLoadMoreListener onLoadMoreListener;

    View view;

    /**
     * Pull distance summed since the last release.
     */
    int dySum = 0;

    /**
     * Set when the pull has passed the threshold, so the next release loads.
     */
    boolean canLoadFlag = false;
    boolean isLoading = false;
    boolean isPulling = false;
    boolean isHaveMore = true;
    /**
     * Set when a load ended during a pull; the flag reset is then owed to the next release.
     */
    boolean isOverDue;

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * These constructors attach to the layout at once; the attribute constructors need
     * setBounceLayout called later.
     */
    public LoadMoreView(BounceLayout bounceLayout) {
        super(bounceLayout.getContext());
        init();
        setBounceLayout(bounceLayout);
    }

    public LoadMoreView(BounceLayout bounceLayout, OnLoadMoreListener onLoadMoreListener) {
        super(bounceLayout.getContext());
        init();
        setBounceLayout(bounceLayout);
        setOnLoadMoreListener(onLoadMoreListener);
    }

    private void init() {
        helper = new ScrollPositionHelper();
        helper.setOnScrollBottomListener(this);

        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        v.setTextColor(0xff999999);
        v.setPadding(dp(10), dp(10), dp(10), dp(10));
        v.setTag(TAG);
        addView(v);
    }

    /**
     * Needs the layout's child already added, otherwise getHostView() returns null and the helper
     * is given null.
     */
    public void setBounceLayout(BounceLayout bounceLayout) {
        this.bounceLayout = bounceLayout;
        helper.setView(this.bounceLayout.getHostView());
        this.bounceLayout.setOnPullBottomListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only one content view is kept; a replacement drops the old one, and the default text
        // updates stop, since they act only on a view tagged with TAG.
        removeAllViews();
        this.view = child;
        super.addView(child, index, params);
    }

    protected int dp(int dpValue) {
        // Rounds to the nearest pixel: at density 2.75, dp(5) is 13.75 + 0.5, truncated to 14.
        return (int) (getContext().getResources().getDisplayMetrics().density * dpValue + 0.5);
    }

    protected int dimen(int dimenValue) {
        return getResources().getDimensionPixelSize(dimenValue);
    }

    /**
     * 下拉
     */
    protected void onPull() {
        if (view != null && TAG.equals(view.getTag())) {
            ((TextView) view).setText("释放加载更多");
        }
    }

    /**
     * 加载中
     */
    protected void onLoading() {
        if (view != null && TAG.equals(view.getTag())) {
            ((TextView) view).setText("正在加载数据...");
        }
    }

    /**
     * 加载完毕
     *
     * @param haveMoreData 是否有更多数据
     */
    protected void onStopLoading(Boolean haveMoreData) {
        Log.i(TAG, "onStopLoading: ");
        if (view != null && TAG.equals(view.getTag())) {
            // null means the load failed and leaves isHaveMore unchanged in stopLoadMore; true
            // clears the text; false shows that nothing is left.
            String text = null == haveMoreData ? "加载失败" : (haveMoreData ? "" : "没有更多数据");
            ((TextView) view).setText(text);
        }
    }

    @Override
    public void onScrollBottom() {
        Log.i(TAG, "onScrollBottom: " + isHaveMore + isLoading);
        // Ignored while a load runs or after the last page, so the listener gets one request at a
        // time.
        if (!isHaveMore || isLoading) {
            return;
        }
        isLoading = true;
        onLoading();

        if (null != onLoadMoreListener) {
            onLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public int onPull(int y) {
        Log.i(TAG, "onPull: " + isHaveMore + isLoading + isOverDue);

        isPulling = true;
        // The finger is still marked as down, so a stopLoadMore arriving during this pull is
        // deferred.
        if (!isHaveMore || isLoading) {
            return 0;
        }
        dySum += y;
        // At density 2 the threshold is 10 px: steps of 4 and 7 sum to 11, which arms the load and
        // shows the prompt once.
        if (dySum > dp(5)) {
            if(!canLoadFlag) {
                onPull();
            }
            canLoadFlag = true;
        }
        // Returning 0 leaves the whole damped step to the child in BounceLayout.
        return 0;
    }

    @Override
    public void onRelease() {
        Log.i(TAG, "onRelease: " + isHaveMore + isLoading + isOverDue);
        isPulling = false;
        // A load that ended mid-pull is reset here first, so the same release can start a new one
        // if the pull was armed.
        if(isOverDue) {
            isOverDue = false;
            canLoadFlag = false;
            isLoading = false;
        }
        if (canLoadFlag && !isLoading) {
            isLoading = true;
            onLoading();

            if (null != onLoadMoreListener) {
                onLoadMoreListener.onLoadMore(this);
            }
        }
        dySum = 0;
    }

    public void stopLoadMore(Boolean haveMoreData) {
        Log.i(TAG, "stopLoadMore: " + isPulling + isLoading + isOverDue);
        // With no finger down the flags reset now, otherwise onRelease does it; the new isHaveMore
        // takes effect at once either way.
        if(!isPulling) {
            canLoadFlag = false;
            isLoading = false;
        } else {
           isOverDue = true;
        }
        onStopLoading(haveMoreData);
        if (null != haveMoreData) {
            isHaveMore = haveMoreData;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {

        void onLoadMore(LoadMoreView view);


    }
}
