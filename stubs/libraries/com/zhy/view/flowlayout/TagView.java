/*
 * Stand-in for zhy FlowLayout (com.zhy:flowlayout-lib 1.0.x): not served by any registry.
 * The frame TagFlowLayout puts around each tag view the TagAdapter makes (its first child).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the library's TagView, this one implements no Checkable state.
 */
public class TagView extends FrameLayout {
    public TagView(Context context) {
        super(context);
    }
}
