/*
 * Message row holder that adds an arrow background to the row's arrow view, on top of the shared
 * avatar and time header binding.
 */
package com.kf5.sdk.im.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.kf5.sdk.R;
import com.kf5.sdk.system.widget.drawable.ArrowDrawable;

public class ArrowHolder extends BaseMessageHolder {
    private View arrowView;

    public ArrowHolder(MessageAdapter adapter, View itemView) {
        super(adapter, itemView);
        arrowView = itemView.findViewById(R.id.kf5_im_arrow);
    }

    @Override
    protected void bind() {
        super.bind();
        // Outgoing rows get a white mask, and other rows take the list item mask color from
        // resources.
        int maskColor = outgoing ? Color.WHITE : context.getResources().getColor(R.color.kf5_im_list_item_right_mask_color);
        Drawable drawable = new ArrowDrawable(outgoing ? 14 : 15, maskColor);
        arrowView.setBackgroundDrawable(drawable);
    }
}
