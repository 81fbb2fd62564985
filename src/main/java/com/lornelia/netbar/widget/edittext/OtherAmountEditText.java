/*
 * Every edit reaches format() through the text watcher. format() gets the kept digits from
 * digitsOf(), rewrites the whole Editable only when it differs from digits plus suffix, and moves
 * the cursor back before the suffix. The formatting flag stops the rewrite from formatting itself
 * a second time, and onSelectionChanged keeps later taps and cursor moves out of the suffix.
 */
package com.lornelia.netbar.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lornelia.netbar.R;

/**
 * The "other amount" field of the recharge list: the user types a whole number and the field always
 * shows it followed by the currency word (R.string.net_currency), e.g. "250网币". Anything but digits
 * is dropped, a leading zero too, and at most {@link #MAX_DIGITS} digits are kept; the cursor stays in
 * front of the currency word.
 */
public class OtherAmountEditText extends EditText {

    public static final int MAX_DIGITS = 7;

    private final String suffix;
    /**
     * True only while format() replaces the text, so the afterTextChanged call caused by that
     * replace returns at once.
     */
    private boolean formatting;

    public OtherAmountEditText(Context context) {
        this(context, null);
    }

    public OtherAmountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OtherAmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once here; digitsOf() and onSelectionChanged() both find the suffix in the text by
        // this exact string.
        suffix = context.getString(R.string.net_currency);
        setSingleLine(true);
        // The number keyboard, without a digits-only key listener (that would drop the currency word).
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    /**
     * Removes only the first occurrence of the suffix, then keeps digits in order; e.g. "a0 12x3"
     * followed by the suffix gives "123", and "123456789" gives "1234567".
     */
    private String digitsOf(CharSequence text) {
        String value = text.toString();
        int index = value.indexOf(suffix);
        if (index >= 0) {
            value = value.substring(0, index) + value.substring(index + suffix.length());
        }
        StringBuilder digits = new StringBuilder();
        // Scanning stops once MAX_DIGITS digits are kept, so later characters are never looked at.
        for (int i = 0; i < value.length() && digits.length() < MAX_DIGITS; i++) {
            char c = value.charAt(i);
            // A zero is dropped only while nothing is kept yet, so "0050" gives "50" and a lone
            // "0" gives "".
            if (c >= '0' && c <= '9' && !(digits.length() == 0 && c == '0')) {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    private void format(Editable s) {
        if (formatting) {
            return;
        }
        String digits = digitsOf(s);
        // With no digits the field becomes empty rather than showing the bare suffix, so the user
        // can clear it completely.
        String wanted = digits.length() == 0 ? "" : digits + suffix;
        if (!wanted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), wanted);
            formatting = false;
        }
        // The digit count is the index just in front of the suffix, e.g. 3 for "250" plus suffix.
        int max = digits.length();
        if (getSelectionEnd() > max || getSelectionStart() > max) {
            setSelection(max);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // suffix is still null when this runs from the superclass constructor, before this
        // constructor has assigned it.
        if (suffix == null || getText() == null) {
            return;
        }
        // Text length minus the suffix when the text ends with it; e.g. "250" plus a two-character
        // suffix has length 5, so max is 3.
        int max = Math.max(0, getText().length() - (getText().toString().endsWith(suffix) ? suffix.length() : 0));
        if (selStart > max || selEnd > max) {
            // Each end is clamped separately, so a selection lying inside the digits is left as it
            // is.
            setSelection(Math.min(selStart, max), Math.min(selEnd, max));
        }
    }
}
