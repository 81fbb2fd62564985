/*
 * Collects the message and button settings through chained setters, then builds an AlertDialog
 * from them on the first show() and reuses that dialog afterwards. The left button becomes the
 * negative button and the right one the positive button; a null text leaves that button out.
 * Clicks go through clickOf, which passes this wrapper to the listener so the listener can call
 * dismiss().
 */
package com.kf5.sdk.system.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with up to two buttons. A button without a listener just closes the dialog; a
 * button's listener decides itself whether to close it.
 */
public class MessageDialog {

    public interface OnButtonClickListener {
        void onClick(MessageDialog dialog);
    }

    private final Context context;
    private String message;
    private String leftText;
    private String rightText;
    private OnButtonClickListener leftListener;
    private OnButtonClickListener rightListener;
    /**
     * Built lazily by show(); settings changed after the first show() are not applied to it.
     */
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setLeftButton(String text, OnButtonClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
        return this;
    }

    public MessageDialog setRightButton(String text, OnButtonClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
        return this;
    }

    public void show() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            if (leftText != null) {
                builder.setNegativeButton(leftText, clickOf(leftListener));
            }
            if (rightText != null) {
                builder.setPositiveButton(rightText, clickOf(rightListener));
            }
            dialog = builder.create();
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show() or while the dialog is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Wraps one button's listener; a null listener is checked at each click, not when wrapping.
     */
    private DialogInterface.OnClickListener clickOf(final OnButtonClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this);
                } else {
                    d.dismiss();
                }
            }
        };
    }
}
