/*
 * Takes show and dismiss requests as Handler messages, so any thread can send them while the
 * dialog itself is touched only on the main thread. The dialog is built on the first show and
 * reused, and its text is fixed by the constructor. The dismiss listener is attached once and
 * fires on every dismissal, whether from a dismiss message or from the user.
 */
package com.kf5.sdk.system.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows (message 1) and dismisses (message 2) a small loading dialog on the main thread, with the
 * message text when asked; the listener hears when the dialog goes away, also by back press.
 */
public class LoadingHandler extends Handler {

    public static final int MSG_SHOW = 1;
    public static final int MSG_DISMISS = 2;

    public interface OnLoadingDismissListener {
        void onLoadingDismiss();
    }

    private final Activity activity;
    private final OnLoadingDismissListener listener;
    private final String message;
    private final boolean showMessage;
    private Dialog dialog;

    public LoadingHandler(Activity activity, OnLoadingDismissListener listener, String message, boolean showMessage) {
        // Bound to the main looper, so handleMessage runs on the main thread whatever thread
        // posted.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.listener = listener;
        this.message = message;
        this.showMessage = showMessage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW:
                show();
                break;
            case MSG_DISMISS:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void show() {
        // Nothing is shown for a missing or finishing activity; a later show message tries again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 16 dp of padding in px, for example 32 at density 2.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The text appears only when showMessage is set and the message is not empty.
            if (showMessage && !TextUtils.isEmpty(message)) {
                TextView textView = new TextView(activity);
                textView.setText(message);
                layout.addView(textView);
            }
            dialog = new Dialog(activity);
            dialog.setContentView(layout);
            // Outside taps do not close it, but the back key still can, which also fires the
            // listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (listener != null) {
                        listener.onLoadingDismiss();
                    }
                }
            });
        }
        // A second show while showing is ignored, and dismiss acts only on a showing dialog, so
        // repeated messages have no further effect.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
