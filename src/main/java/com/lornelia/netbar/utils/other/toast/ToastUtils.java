/*
 * show is the entry point from any thread: it hops onto the main thread through MAIN, where
 * showNow cancels the previous toast, builds a TextView from the static style and shows it.
 * lastToast and style are static and are only used inside showNow, so every path reaches them on
 * the main looper.
 */
package com.lornelia.netbar.utils.other.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.utils.other.toast.style.ToastBlackStyle;

/**
 * Shows a short toast drawn in the current {@link IToastStyle} (black by default), from any thread.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so it works whichever thread first uses the
     * class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static IToastStyle style = new ToastBlackStyle();
    /**
     * Kept only so the next toast can cancel it; read and written on the main thread only.
     */
    private static Toast lastToast;

    private ToastUtils() {
    }

    /** Shows text; empty text shows nothing. A newer toast replaces the one on screen. */
    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts need a thread with a Looper; posting to the main one lets background threads call
        // show.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        // The application context lets a toast show with no activity; DLApplication must provide
        // it before the first toast.
        Context context = DLApplication.getAppContext();
        if (lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = new Toast(context);
        toast.setView(createView(context, text));
        // More than 20 chars gets LENGTH_LONG: a 21-char message stays up longer, while a 20-char
        // one is short.
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.show();
        lastToast = toast;
    }

    private static TextView createView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        view.setMaxLines(style.getMaxLines());
        // Paddings and the corner radius come from the style in dp and are converted to pixels;
        // the text size is set as sp.
        view.setPadding(dp(context, style.getPaddingLeft()), dp(context, style.getPaddingTop()),
                dp(context, style.getPaddingRight()), dp(context, style.getPaddingBottom()));
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(dp(context, style.getCornerRadius()));
        view.setBackground(background);
        // View.setZ exists only from Lollipop on; earlier devices show the toast without
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setZ(style.getZ());
        }
        return view;
    }

    private static int dp(Context context, float value) {
        // The cast truncates: 5 dp at density 1.5 is 7.5 px, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
