/*
 * Static state ties together one input field, one keyboard listener and one observed root view.
 * showKeyboard binds the field and attaches a global layout listener to its root view;
 * setKeyboardListener also attaches, so either call order works once both are set. On each layout,
 * the listener compares the root height with the window's visible frame to infer the soft keyboard
 * height, and it reports only changes. Views are held through weak references, so these static
 * fields do not keep a closed screen's views alive.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * The soft keyboard and hardware keyboard of the device as the player uses them: showing and
 * hiding the keyboard for its hidden input field, and telling a listener when the soft keyboard
 * appears or goes (found from the visible height of the window).
 */
public final class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /** Soft keyboard events; return false when the event was not acted on. */
    public interface KeyboardListener {
        boolean onKeyboardShow(int height);

        boolean onKeyboardHide(int height);

        void onListenFailed();
    }

    private static WeakReference<EditText> boundEditText = new WeakReference<>(null);
    private static KeyboardListener keyboardListener;
    /**
     * The root that the layout listener is attached to; it is compared by identity so the listener
     * is not attached twice.
     */
    private static WeakReference<View> observedRoot = new WeakReference<>(null);
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The last keyboard height reported to the listener; 0 means the keyboard is hidden or was
     * never shown.
     */
    private static int keyboardHeight;
    /**
     * Volatile, because update writes it and any thread may read it.
     */
    private static volatile boolean hardKeyboard;

    private DeviceUtils() {
    }

    /** Whether a hardware keyboard is connected (as of the last update). */
    public static boolean isKeyboardConnected() {
        return hardKeyboard;
    }

    /** Devices with a hardware keyboard send text input straight to the instance. */
    public static boolean isDirectSendDevice() {
        // Returns the same flag as isKeyboardConnected.
        return hardKeyboard;
    }

    /** Reads the keyboard configuration of the device again. */
    public static void update() {
        // Without a bound field there is no context, so the flag keeps its last value.
        EditText editText = boundEditText.get();
        if (editText != null) {
            update(editText.getContext());
        }
    }

    public static void update(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Both conditions are needed: a keyboard type other than none, and a hardware keyboard
        // that is not hidden. If either fails, the flag is cleared.
        hardKeyboard = config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /** Focuses the field and shows the soft keyboard for it. */
    public static void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // The field is bound before attachListener runs, so the listener can find this field's
        // root view.
        boundEditText = new WeakReference<>(editText);
        update(editText.getContext());
        attachListener();
        // Focus is requested before showSoftInput so the keyboard targets this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard() {
        EditText editText = boundEditText.get();
        // If the field has been garbage collected, nothing is done.
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The screen went to the background: the keyboard is hidden. */
    public static void onPause() {
        hideKeyboard();
    }

    /** Listens to the soft keyboard of the window the input field is in. */
    public static void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
        // Attaches at once if a field is already bound; otherwise showKeyboard attaches later.
        attachListener();
    }

    private static void attachListener() {
        final KeyboardListener listener = keyboardListener;
        EditText editText = boundEditText.get();
        if (listener == null || editText == null) {
            return;
        }
        final View root = editText.getRootView();
        // If the root is the same as before, the existing listener already covers it.
        if (root == null || root == observedRoot.get()) {
            return;
        }
        View old = observedRoot.get();
        if (old != null && layoutListener != null) {
            // Detaching from the previous root keeps an earlier window from reporting alongside
            // the new one.
            old.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        final WeakReference<View> rootRef = new WeakReference<>(root);
        try {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View root = rootRef.get();
                    if (root == null) {
                        return;
                    }
                    Rect visible = new Rect();
                    root.getWindowVisibleDisplayFrame(visible);
                    // The pixels of the root that lie outside the visible frame, which include the
                    // soft keyboard while it is shown.
                    int hidden = root.getHeight() - visible.height();
                    KeyboardListener current = keyboardListener;
                    if (current == null) {
                        return;
                    }
                    // Anything above 15% of the root counts as a keyboard. With a 2000 px root
                    // (threshold 300), a hidden height of 800 reports show(800). A later 850
                    // reports show(850) again. A drop to 100 then reports hide(850) once and
                    // resets the height to 0.
                    if (hidden > root.getHeight() * 0.15f) {
                        if (hidden != keyboardHeight) {
                            keyboardHeight = hidden;
                            current.onKeyboardShow(hidden);
                        }
                    } else if (keyboardHeight > 0) {
                        int last = keyboardHeight;
                        keyboardHeight = 0;
                        current.onKeyboardHide(last);
                    }
                }
            };
            root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            observedRoot = new WeakReference<>(root);
        } catch (RuntimeException e) {
            Logger.w(TAG, "keyboard listener failed: " + e);
            listener.onListenFailed();
        }
    }
}
