/*
 * Inflates the compounditem layout once in its constructor and looks up its child views by id;
 * after that it only hands the views out through getters. CompoundItem builds one of these per
 * instance and copies the views into its own fields. With a null root the layout is inflated
 * without a parent, and the main layout is the layout's own top view. With a root the layout is
 * attached to that root, and inflate returns the root itself.
 */
package com.lornelia.netbar.widget.CompoundView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;

public class ViewBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView leftView;
    private ImageView rightView;
    private ImageView redDot;
    private TextView title;
    private TextView right_text;
    private View divider;
    private View mainLayout;
    private ImageView loadingView;

    public ViewBuilder(Context mContext) {
        this(mContext, null);
    }

    public ViewBuilder(Context mContext, ViewGroup root) {
        mainLayout = LayoutInflater.from(mContext).inflate(R.layout.compounditem,
                root, true);
        // findViewById returns null for any id the layout lacks, and the getters pass that null on
        // unchanged.
        leftView = (ImageView) mainLayout.findViewById(R.id.left_image);
        title = (TextView) mainLayout.findViewById(R.id.title);
        redDot = (ImageView) mainLayout.findViewById(R.id.red_point);
        right_text = mainLayout.findViewById(R.id.right_text);
        rightView = (ImageView) mainLayout.findViewById(R.id.right_image);
        loadingView = mainLayout.findViewById(R.id.right_loading_image);
        divider = mainLayout.findViewById(R.id.divider);
    }

    public View getMainLayout() {
        return mainLayout;
    }

    public ImageView getLeftView() {
        return leftView;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getRedDot() {
        return redDot;
    }

    public ImageView getRightView() {
        return rightView;
    }

    public TextView getRightText() {
        return right_text;
    }

    public View getDivider() {
        return divider;
    }

    public ImageView getLoadingView() {
        return loadingView;
    }
}
