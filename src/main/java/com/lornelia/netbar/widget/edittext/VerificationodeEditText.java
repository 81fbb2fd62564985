/*
 * Builds a horizontal row in code: a borderless numeric EditText that takes all spare width, then
 * a clickable TextView button. A single OnSendCodeListener receives the button's click and the
 * field's focus and touch-down. The row keeps no timer, so the screen drives any countdown through
 * setCountDownText, setCountDownBackground and the clickable state of getCountDownView().
 */
package com.lornelia.netbar.widget.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Field for an SMS code with its "send code" button: the code takes digits only, at most
 * {@link #CODE_LENGTH}. A tap on the button asks the {@link OnSendCodeListener} to send a code; the
 * screen then counts down on the button (setCountDownText / setCountDownBackground /
 * getCountDownView().setClickable). Working in the field tells the listener, so the screen can
 * highlight it.
 */
public class VerificationodeEditText extends LinearLayout {

    public static final int CODE_LENGTH = 6;

    public interface OnSendCodeListener {
        void onSendCodeClick();

        void onVerificationEditTextSelectedListener(View focus);
    }

    private final EditText codeView;
    private final TextView countDownView;
    private OnSendCodeListener listener;

    public VerificationodeEditText(Context context) {
        this(context, null);
    }

    public VerificationodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        codeView = new EditText(context);
        codeView.setBackground(null);
        codeView.setSingleLine(true);
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the typed code at CODE_LENGTH characters; a longer paste is cut to the first six.
        codeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        codeView.setHint("请输入验证码");
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 gives the field whatever width the wrap-content button leaves.
        addView(codeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        countDownView = new TextView(context);
        countDownView.setGravity(Gravity.CENTER);
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        countDownView.setText("发送验证码");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Horizontal padding is 10dp and vertical padding half of that.
        countDownView.setPadding(padding, padding / 2, padding, padding / 2);
        countDownView.setClickable(true);
        addView(countDownView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        countDownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, although the button stays clickable.
                if (listener != null) {
                    listener.onSendCodeClick();
                }
            }
        });
        codeView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.onVerificationEditTextSelectedListener(codeView);
                }
            }
        });
        codeView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onVerificationEditTextSelectedListener(codeView);
                }
                // Returning false lets the EditText still handle the touch itself, so it takes
                // focus, places the cursor and opens the keyboard.
                return false;
            }
        });
    }

    public void setOnVerificationEditTextListener(OnSendCodeListener listener) {
        this.listener = listener;
    }

    /** The code typed (digits only). */
    public String getCode() {
        // Surrounding whitespace is trimmed; with nothing typed the result is "".
        return codeView.getText().toString().trim();
    }

    /** The "send code" button. */
    public TextView getCountDownView() {
        return countDownView;
    }

    public void setCountDownText(String text) {
        countDownView.setText(text);
    }

    /**
     * Takes a drawable resource id; as with View.setBackgroundResource, 0 removes the background.
     */
    public void setCountDownBackground(int drawableRes) {
        countDownView.setBackgroundResource(drawableRes);
    }
}
