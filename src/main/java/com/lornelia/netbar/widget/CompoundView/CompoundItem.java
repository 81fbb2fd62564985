/*
 * A settings-style row widget. A ViewBuilder inflates the row layout into this LinearLayout and
 * hands back its child views. initView keeps those views in fields and fills them from the
 * CompoundItem styleable attributes, and callers later change the title, right-hand text, red dot
 * and bottom divider through setters. startItemLoading and closeItemLoading work as a pair: the
 * first swaps the right image for a spinning loading image and disables the row, the second
 * restores the image and enables the row again. Every method outside the constructors first asks
 * PatchProxy whether a redirect handles the call, and returns early if it does.
 */
package com.lornelia.netbar.widget.CompoundView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CompoundItem extends LinearLayout {
    /**
     * Passed to each PatchProxy.proxy call in this class as the redirect to consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View divider;
    private ImageView rightView;
    private TextView mCenterTitle;
    private TextView right_text;
    private ImageView redDot;
    /**
     * Kept so startItemLoading can load the spinner animation.
     */
    private Context context;

    /**
     * Held between startItemLoading and closeItemLoading so the second can cancel it; null until
     * loading first starts.
     */
    private Animation rotateAnimation;
    private ImageView mIvLoadingView;

    public CompoundItem(Context context) {
        this(context, null);
        this.context = context;
    }

    public CompoundItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    /**
     * The other constructors chain to this one, so initView runs once for each instance.
     */
    public CompoundItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 2802, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as root attaches the row layout as children of this view. The main
        // layout returned below is therefore this CompoundItem itself, and the background color
        // set at the end colors the whole row.
        ViewBuilder builder = new ViewBuilder(getContext(), this);
        divider = builder.getDivider();
        ImageView leftView = builder.getLeftView();
        rightView = builder.getRightView();
        TextView title = builder.getTitle();
        redDot = builder.getRedDot();
        // Same view as title above, kept in a field so setTitle can change it later.
        mCenterTitle = builder.getTitle();
        right_text = builder.getRightText();
        mIvLoadingView = builder.getLoadingView();
        View mainLayout = builder.getMainLayout();
        // The numbers below are indices into the CompoundItem styleable. A missing attribute
        // leaves the inflated layout's default, except the divider, which defaults to visible, and
        // the background, which defaults to white.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CompoundItem);
        if (a.getBoolean(1, true)) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        if (a.hasValue(2)) {
            leftView.setImageDrawable((a.getDrawable(2)));
        }
        if (a.hasValue(4)) {
            Drawable drawable = a.getDrawable(4);
            rightView.setImageDrawable(drawable);
        }
        if (a.hasValue(6)) {
            title.setText(a.getString(6));
        }
        // Only the presence of index 3 matters, since its value is never read; without it the dot
        // keeps its layout visibility.
        if (a.hasValue(3)) {
            redDot.setVisibility(View.VISIBLE);
        }
        if (a.hasValue(5)) {
            String text = a.getString(5);
            right_text.setText(text);
        }
        mainLayout.setBackgroundColor(a.getColor(0, Color.WHITE));
        // The TypedArray must be recycled after the last read, so no attribute can be read from a
        // after this line.
        a.recycle();
    }

    /**
     * 设置红点状态
     */
    public void setRedDotState(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2803, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isVisible) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space in the layout, so hiding it does not shift the other
            // views in the row.
            redDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置显示值
     *
     * @param text 右边显示值
     */
    public void setRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2804, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        right_text.setText(text);
    }

    public void setTitle(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2805, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCenterTitle != null) {
            mCenterTitle.setText(text);
        }
    }

    public String getRightText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2806, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        // Empty text comes back as an empty string, so callers get a String they can compare
        // directly.
        String s = right_text.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            return s;
        } else {
            return "";
        }
    }

    /**
     * 设置Item布局显示加载中
     */
    public void startItemLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing, and leaves the row enabled, if the layout lacks either image view.
        if (rightView != null && mIvLoadingView != null) {
            rightView.setVisibility(View.GONE);
            mIvLoadingView.setVisibility(View.VISIBLE);
            // A fresh animation is loaded on every call, and the field keeps only the latest one,
            // which closeItemLoading cancels.
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            LinearInterpolator interpolator = new LinearInterpolator();  //设置动画匀速运动
            rotateAnimation.setInterpolator(interpolator);
            mIvLoadingView.startAnimation(rotateAnimation);
            // The row stays disabled until closeItemLoading runs.
            setEnabled(false);
        }

    }

    /**
     * 设置Item布局加载完毕(默认显示rightview布局)
     */
    public void closeItemLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Re-enabling comes before the null checks, so the row is enabled again even when the
        // image views are missing.
        setEnabled(true);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (rightView != null && mIvLoadingView != null) {
            rightView.setVisibility(View.VISIBLE);
            // Detaching the animation before hiding the view leaves the view ready for the next
            // startItemLoading.
            mIvLoadingView.clearAnimation();
            mIvLoadingView.setVisibility(View.GONE);
        }


    }

    /**
     * 设置底部线可见
     */
    public void setLineVisible(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 2809, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Takes View.VISIBLE, INVISIBLE or GONE and passes it straight to the divider.
        divider.setVisibility(visibility);
    }
}
