/*
 * Shows a plain BottomSheetDialog with the same feedback layout but without view binding, data
 * loading or listeners, so none of its buttons or fields are wired to any behavior here.
 */
package com.lornelia.netbar.widget.sheetbottom;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: <底部sheet 式 -- 意见反馈>
 */
public class FeedBackLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void show(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3572, new Class[]{Context.class}, Void.TYPE).isSupported) {
            BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_view_feedback, null);
            dialog.setContentView(dialogView);
            // Unlike FeedBackBottomLayout, this sheet can be dismissed with the back key.
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
