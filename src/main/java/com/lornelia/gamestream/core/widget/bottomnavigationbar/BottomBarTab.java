/*
 * Builds a vertical tab from a pair of icon resources and a title, and switches the icon and the
 * title colour in setSelected.
 */
package com.lornelia.gamestream.core.widget.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a BottomBar: an icon over a name; the selected state shows the selected icon and
 * colours the name.
 */
public class BottomBarTab extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#8A8A8A");
    private static final int COLOR_SELECTED = Color.parseColor("#FF6A00");

    private final ImageView mIcon;
    private final TextView mTitle;
    /**
     * Resource ids of the two icon states, swapped in setSelected.
     */
    private final int mIconRes;
    private final int mSelectedIconRes;

    public BottomBarTab(Context context, int iconRes, int selectedIconRes, String title) {
        super(context);
        mIconRes = iconRes;
        mSelectedIconRes = selectedIconRes;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mIcon = new ImageView(context);
        // A 24 dp square icon; at density 3 that is 72 px.
        int size = (int) (24 * density);
        LayoutParams iconParams = new LayoutParams(size, size);
        mIcon.setImageResource(iconRes);
        addView(mIcon, iconParams);
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitle.setTextColor(COLOR_NORMAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 2 dp gap between the icon and the title.
        titleParams.topMargin = (int) (2 * density);
        addView(mTitle, titleParams);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls through to the superclass so the view's own selected state still updates.
        super.setSelected(selected);
        mIcon.setImageResource(selected ? mSelectedIconRes : mIconRes);
        mTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
