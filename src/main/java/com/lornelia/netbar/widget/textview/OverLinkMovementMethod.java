/*
 * Link movement method that stops a TextView's text from being dragged or scrolled while the
 * shared static canScroll flag is false. Taps still reach LinkMovementMethod, so links stay
 * clickable. getInstance returns one lazily created shared instance. canScroll is static, so
 * changing it affects every TextView using this class at once.
 */
package com.lornelia.netbar.widget.textview;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OverLinkMovementMethod extends LinkMovementMethod {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static OverLinkMovementMethod sInstance;
    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    /**
     * Shared by all instances. The default false makes onTouchEvent consume every ACTION_MOVE.
     */
    public static boolean canScroll = false;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        // When the patch proxy reports isSupported, its result is returned in place of the logic
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{textView, spannable, event}, this, changeQuickRedirect, false, 3659, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Returning true marks the move as handled without calling super, so nothing scrolls. DOWN
        // and UP still pass through, which keeps link clicks working.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !canScroll) {
            return true;
        } else {
            return super.onTouchEvent(textView, spannable, event);
        }
    }

    public static MovementMethod getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3660, new Class[0], MovementMethod.class);
        if (proxyResult.isSupported) {
            return (MovementMethod) proxyResult.result;
        }
        // Created on the first call, then the same object is returned afterwards.
        if (sInstance == null) {
            sInstance = new OverLinkMovementMethod();
        }
        return sInstance;
    }
}
