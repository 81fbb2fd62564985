/*
 * Extends the compat EditText so that key presses reach an optional listener before the normal
 * editing behaviour. A listener that returns true consumes the key; false, or no listener, lets
 * the text field handle it as usual.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;

/**
 * The player's hidden input field: it holds the focus for the soft keyboard and hands every key
 * to its key listener first, which forwards it to the cloud game.
 */
public class HmcpHideEditText extends AppCompatEditText {

    /** Gets the keys of the field; true when the key was used up. */
    public interface OnHmKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    private OnHmKeyListener onHmKeyListener;

    public HmcpHideEditText(Context context) {
        super(context);
    }

    public void setOnHmKeyListener(OnHmKeyListener listener) {
        this.onHmKeyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Down and up are asked separately, so a listener that consumes one but not the other
        // leaves the field seeing an unpaired event.
        if (onHmKeyListener != null && onHmKeyListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onHmKeyListener != null && onHmKeyListener.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
