/*
 * Keeps one spinner dialog per context in a weak map, so show and dismiss calls from different
 * places on the same screen act on the same dialog. generate removes the entries of destroyed
 * activities before it looks up or creates the instance. show builds the dialog the first time it
 * is needed and reuses it on every later call.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The SDK's loading spinner. generate gives the one spinner of a context, so a later
 * generate(context).dismiss() hides what an earlier generate(context).show() put up. Only an
 * Activity can show it; for other contexts show does nothing.
 */
public class DlLoadingUtil {

    /**
     * Weak keys let a context be collected once nothing else holds it; the map is touched only
     * inside the synchronized generate.
     */
    private static final Map<Context, DlLoadingUtil> sInstances = new WeakHashMap<>();

    private final Context mContext;
    private Dialog mDialog;

    private DlLoadingUtil(Context context) {
        mContext = context;
    }

    public static synchronized DlLoadingUtil generate(Context context) {
        Iterator<Context> it = sInstances.keySet().iterator();
        while (it.hasNext()) {
            Context key = it.next();
            // Other destroyed activities are removed so their dialogs are not kept, while the
            // caller's own context stays even if destroyed; removing through the iterator avoids a
            // ConcurrentModificationException.
            if (key != context && key instanceof Activity && ((Activity) key).isDestroyed()) {
                it.remove();
            }
        }
        DlLoadingUtil util = sInstances.get(context);
        if (util == null) {
            util = new DlLoadingUtil(context);
            sInstances.put(context, util);
        }
        return util;
    }

    public void show() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        // A finishing activity gets no new window, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // Built once per instance with no title and no back or outside-touch cancel, on a
        // transparent, undimmed window, so only the spinner shows.
        if (mDialog == null) {
            mDialog = new Dialog(activity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(new ProgressBar(activity));
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0f);
            }
        }
        // Repeated show calls do not stack; the one dialog simply stays up.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // Dismissing a spinner that was never shown or is already hidden does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }

    /**
     * True while the spinner is on screen.
     */
    public boolean getShowState() {
        return mDialog != null && mDialog.isShowing();
    }
}
