/*
 * Provides a load-more footer for SmartRefreshLayout as a LinearLayout that is itself the footer
 * view. Construction inflates the footer layout and keeps its loading image and text.
 * onInitialized shows the image, onStartAnimator also starts the loading GIF, and onFinish hides
 * the image and shows a success or failure message. The drag and state callbacks do nothing.
 * initView, onFinish, onInitialized and onStartAnimator first let PatchProxy take the call when a
 * patch reports isSupported.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class SmartRefreshFooter extends LinearLayout implements RefreshFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from construction for the GIF load and the success message string.
     */
    private Context context;
    View                mRefreshHeadView;
    private ImageView   loadingView;
    private TextView    mTvView;

    public SmartRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public SmartRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the footer layout, adds it to this layout and looks up loadingView and mTvView.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3719, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;

        setGravity(Gravity.CENTER);
        // Inflating with a null parent drops the root layout parameters set in the layout file;
        // addView then gives the view this LinearLayout's default parameters, centered by the
        // gravity set above.
        mRefreshHeadView = LayoutInflater.from(context).inflate(R.layout.layout_load_more_view, null);
        addView(mRefreshHeadView);
        // Both lookups need these ids in layout_load_more_view, or the fields stay null for the
        // callbacks that use them.
        loadingView = mRefreshHeadView.findViewById(R.id.pb_loading_view);
        mTvView=mRefreshHeadView.findViewById(R.id.tv_load_more_loading_text);
    }



    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{refreshLayout, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3720, new Class[]{RefreshLayout.class, Boolean.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            loadingView.setVisibility(View.GONE);
            // The message depends on the load outcome: success shows load_more_well and failure
            // shows load_fail.
            if (success){
                mTvView.setText(context.getString(R.string.load_more_well));
            }else {
                mTvView.setText(getContext().getString(R.string.load_fail));
            }

            // The layout waits this many milliseconds, with the message showing, before it closes
            // the footer.
            return 500;
        }
    }



    @Override
    public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content while it is dragged.
        return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... primaryColors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

        if (PatchProxy.proxy(new Object[]{kernel, new Integer(height), new Integer(maxDragHeight)}, this, changeQuickRedirect, false, 3721, new Class[]{RefreshKernel.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {

        // False declares that the footer has no horizontal drag support; onHorizontalDrag does
        // nothing either way.
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

        if (PatchProxy.proxy(new Object[]{refreshLayout, new Integer(height), new Integer(maxDragHeight)}, this, changeQuickRedirect, false, 3722, new Class[]{RefreshLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        // The GIF load starts only when the load-more animation begins, not at construction as in
        // the header.
        GlideUtils.loadGif(context,R.mipmap.gif_load_more,loadingView);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {

        // Returns false for any argument and stores nothing, so this footer shows no no-more-data
        // look of its own.
        return false;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }
}
