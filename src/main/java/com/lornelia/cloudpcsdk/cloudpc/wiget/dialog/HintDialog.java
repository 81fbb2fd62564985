/*
 * Builds on BaseDialog with a message text and two buttons, hides the close cross and sets a
 * default title. Both buttons share one click handler that maps the tapped view to its type. A
 * single listener field holds whichever of the two listener kinds was set last.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;

/**
 * A question with two buttons. A tap dismisses the dialog and then reports the button:
 * TYPE_LEFTBTN (1) or TYPE_RIGHTBTN (2). An object can ride along with setTag / getTag.
 */
public class HintDialog extends BaseDialog implements View.OnClickListener {

    public static final int TYPE_LEFTBTN = 1;
    public static final int TYPE_RIGHTBTN = 2;

    /**
     * Hears which button was tapped.
     */
    public interface OnHintBtnClickedListener {
        void onHintBtnClicked(int type);
    }

    /**
     * The same under the name some SDK pages use: onConfirm gets the button type.
     */
    public interface OnHintDialogListener extends OnHintBtnClickedListener {
        void onConfirm(int dialogType);

        /**
         * Lets an OnHintDialogListener stand in for the base listener: every click reaches
         * onConfirm with the same type.
         */
        @Override
        default void onHintBtnClicked(int type) {
            onConfirm(type);
        }
    }

    private final TextView mContentView;
    private final Button mLeftBtn;
    private final Button mRightBtn;
    private OnHintBtnClickedListener mListener;
    private Object mTag;

    public HintDialog(Context context) {
        super(context, R.layout.dl_dialog_hint);
        // Default title from resources; a caller's later setTitle replaces it.
        setTitle(getString(R.string.dl_hint));
        setCloseVisible(false);
        mContentView = (TextView) findView(R.id.dl_dialog_hint_content);
        mLeftBtn = (Button) findView(R.id.dl_dialog_hint_left);
        mRightBtn = (Button) findView(R.id.dl_dialog_hint_right);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    public void setHint(String text) {
        // A null text keeps the current message.
        if (text != null) {
            mContentView.setText(text);
        }
    }

    /**
     * Alias of setHint, with the same rule for null.
     */
    public void setContent(String text) {
        setHint(text);
    }

    /**
     * Button texts; a null one keeps its text.
     */
    public void setBtnName(String leftBtnName, String rightBtnName) {
        if (leftBtnName != null) {
            mLeftBtn.setText(leftBtnName);
        }
        if (rightBtnName != null) {
            mRightBtn.setText(rightBtnName);
        }
    }

    public void setOnTouchOutsideCanceled(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOnHintBtnClickedListener(OnHintBtnClickedListener listener) {
        mListener = listener;
    }

    /**
     * Shares one field with setOnHintBtnClickedListener, so whichever setter is called last wins.
     */
    public void setOnHintDialogListener(OnHintDialogListener listener) {
        mListener = listener;
    }

    /**
     * Held only on this dialog and kept apart from any view tag.
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the left button counts as the right one.
        int type = v == mLeftBtn ? TYPE_LEFTBTN : TYPE_RIGHTBTN;
        // Dismissed first, so the listener runs with the dialog already closed.
        dismiss();
        if (mListener != null) {
            mListener.onHintBtnClicked(type);
        }
    }
}
