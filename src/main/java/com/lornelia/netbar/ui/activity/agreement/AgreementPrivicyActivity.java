/*
 * Every button click first closes the dialog and then reports the choice, so whatever a listener
 * shows next appears after this dialog is gone. The listener is optional; without one, the buttons
 * just close the dialog.
 */
package com.lornelia.netbar.ui.activity.agreement;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.netbar.R;

/**
 * Dialog that explains why a permission is asked for before the system asks: a title, a text and
 * the buttons cancel / agree. The listener gets CANCEL or AGREE. Title and text may be set before
 * or after show().
 */
public class AgreementPrivicyActivity extends Dialog implements View.OnClickListener {

    public static final int CANCEL = 0;
    public static final int AGREE = 1;

    private final TextView tv_title;
    private final TextView tv_content;
    /**
     * May stay null; onClick checks before calling it.
     */
    private OnAgreeClickListener agreeClickListener;

    public interface OnAgreeClickListener {
        /**
         * @param type CANCEL or AGREE
         */
        void onAgreeClick(int type);
    }

    public AgreementPrivicyActivity(Context context) {
        super(context, R.style.dl_dialog_style);
        // The views are made here, not in onCreate, so the setters work before show() too.
        setContentView(R.layout.dialog_agreement_privicy);
        // Back presses and outside taps do nothing, so the listener, when set, always receives
        // CANCEL or AGREE.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_title = (TextView) findViewById(R.id.tv_privicy_title);
        tv_content = (TextView) findViewById(R.id.tv_privicy_content);
        Button btnCancel = (Button) findViewById(R.id.btn_privicy_cancel);
        Button btnAgree = (Button) findViewById(R.id.btn_privicy_agree);
        btnCancel.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    public void setAgreeClickListener(OnAgreeClickListener listener) {
        this.agreeClickListener = listener;
    }

    public void setTv_title(String title) {
        tv_title.setText(title);
    }

    public void setTv_content(String content) {
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the dialog is closed even if the listener throws.
        dismiss();
        if (agreeClickListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_privicy_agree) {
            agreeClickListener.onAgreeClick(AGREE);
        } else {
            agreeClickListener.onAgreeClick(CANCEL);
        }
    }
}
