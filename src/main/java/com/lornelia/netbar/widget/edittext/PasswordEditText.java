/*
 * The constructor fixes single-line password input, adds the length and no-space filters, sizes
 * and attaches its own eye drawable as the right compound drawable, and applies the masked state.
 * passwordVisible is the only state the eye changes; applyVisibility() pushes it both to the
 * transformation method and to the eye's drawing. Focus and touch-down both report to the
 * listener. A release over the right-hand eye strip toggles visibility and is consumed before the
 * EditText sees it.
 */
package com.lornelia.netbar.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Password field of the login screens: the text is masked; a tap on the eye at its right end shows or
 * masks it again. Spaces are refused and at most {@link #MAX_LENGTH} characters taken. Taking the
 * focus (or a touch) tells the {@link OnPasswordEditTextListener}, so the screen can highlight it.
 */
public class PasswordEditText extends EditText {

    public static final int MAX_LENGTH = 20;

    /** Told when this field becomes the one the user works in. */
    public interface OnPasswordEditTextListener {
        void onPasswordEditTextSelectedListener(View focus);
    }

    private OnPasswordEditTextListener listener;
    /**
     * Starts false, so the field begins masked with the eye struck through.
     */
    private boolean passwordVisible;
    private final EyeDrawable eye = new EyeDrawable();

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The framework applies the filters in array order, each one to what the previous one let
        // through: first the length cut, then space removal.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH), NO_SPACES});
        // 20dp in pixels; setCompoundDrawables uses the drawable's bounds as set, and onTouchEvent
        // reads the same width for its hit area.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        eye.setBounds(0, 0, size, size);
        setCompoundDrawables(null, null, eye, null);
        applyVisibility();
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.onPasswordEditTextSelectedListener(PasswordEditText.this);
                }
            }
        });
    }

    /**
     * Returns null when the input has no whitespace, which accepts it unchanged. From the first
     * whitespace on it builds a copy without whitespace; e.g. "ab c" becomes "ab" at the space and
     * then "abc".
     */
    private static final InputFilter NO_SPACES = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isWhitespace(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    };

    public void setOnPasswordEditTextListener(OnPasswordEditTextListener listener) {
        this.listener = listener;
    }

    /** Shows the password in clear text (true) or masked (false); the cursor stays at the end. */
    public void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        applyVisibility();
    }

    private void applyVisibility() {
        setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        eye.setOpen(passwordVisible);
        setSelection(getText() == null ? 0 : getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reported on every touch-down, even when the field already has focus, so one tap can
        // reach the listener through both this and the focus listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onPasswordEditTextSelectedListener(this);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Left edge of the eye, counted from the view's right edge minus right padding; e.g.
            // width 600, padding 30 and eye 60 give 510, so releases at x ≥ 510 toggle.
            int eyeStart = getWidth() - getPaddingRight() - eye.getBounds().width();
            if (event.getX() >= eyeStart) {
                setPasswordVisible(!passwordVisible);
                // The release is consumed here, so the EditText does not act on it as well.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** The eye icon, drawn open or struck through. */
    private static final class EyeDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean open;

        EyeDrawable() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF999999);
        }

        void setOpen(boolean open) {
            this.open = open;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The stroke scales with the icon, at a twelfth of its width but never below 1px.
            paint.setStrokeWidth(Math.max(1f, b.width() / 12f));
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The outline is an oval across the full width and half the height, with a pupil of
            // radius width/8; when closed, a diagonal runs from bottom-left to top-right.
            canvas.drawOval(new android.graphics.RectF(b.left, cy - b.height() / 4f, b.right, cy + b.height() / 4f), paint);
            canvas.drawCircle(cx, cy, b.width() / 8f, paint);
            if (!open) {
                canvas.drawLine(b.left, b.bottom, b.right, b.top, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only strokes are drawn and the rest of the bounds stays clear, so the drawable
            // reports itself as translucent.
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
