/*
 * Checkable tab button. CompoundButton keeps the checked state, and every constructor centres the
 * content, so a tab looks the same however it is created.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

public class TabBarItem extends CompoundButton{

    public TabBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TabBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabBarItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors, each of which calls it after super.
     */
    private void init(Context context)
    {
        setGravity( Gravity.CENTER);
    }



}
