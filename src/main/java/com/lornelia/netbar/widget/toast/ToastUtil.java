/*
 * Shows a custom toast. Each show call inflates view_toast, binds its text view through
 * ViewHolder, and sets the message padded with two spaces on each side. It then shows the toast
 * near the bottom of the screen. The two overloads differ only in taking literal text or a string
 * resource id. The static viewHolder field keeps just the holder from the most recent call.
 */
package com.lornelia.netbar.widget.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Describe:自定义Toast
 */
public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ToastUtil.ViewHolder viewHolder;

    public ToastUtil() {
    }

    public static void show(Context context, String msg) {
        // If the patch proxy handles the call, nothing below runs and no toast appears from this
        // code.
        if (!PatchProxy.proxy(new Object[]{context, msg}, (Object) null, changeQuickRedirect, true, 3661, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            Toast toast = new Toast(context);
            View view = View.inflate(context, R.layout.view_toast, (ViewGroup) null);
            viewHolder = new ToastUtil.ViewHolder(view);
            // 0.9 alpha leaves the toast slightly see-through.
            view.setAlpha(0.9F);
            toast.setView(view);
            viewHolder.toastTv.setText("  " + msg + "  ");
            // 80 is Gravity.BOTTOM. The y offset of 300 places the toast 300 pixels above the
            // bottom edge.
            toast.setGravity(80, 0, 300);
            toast.show();
        }
    }

    public static void show(Context context, int msg) {
        if (!PatchProxy.proxy(new Object[]{context, msg}, (Object) null, changeQuickRedirect, true, 3662, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Toast toast = new Toast(context);
            View view = View.inflate(context, R.layout.view_toast, (ViewGroup) null);
            viewHolder = new ToastUtil.ViewHolder(view);
            view.setAlpha(0.9F);
            toast.setView(view);
            // getString throws Resources.NotFoundException if msg is not a valid string resource
            // id.
            viewHolder.toastTv.setText("  " + context.getResources().getString(msg) + "  ");
            toast.setGravity(80, 0, 300);
            toast.show();
        }
    }

    static class ViewHolder {
        TextView toastTv;

        ViewHolder(View rootView) {
            // Fills toastTv through ToastUtil$ViewHolder_ViewBinding, so the field is set once the
            // constructor returns.
            ButterKnife.bind(this, rootView);
        }
    }
}
