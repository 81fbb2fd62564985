/*
 * Password input view inflated from a layout, combining an edit text, a toggle button that
 * switches between masked and visible input, and a clickable text label. The view registers itself
 * as the listener for the toggle's checked changes, the label's clicks, and the edit text's edits
 * and focus changes, so all of these come back to its own methods. Each edit strips characters
 * outside an allowed set and trims the result, and focus changes go to an optional focus listener.
 * Input is capped at 15 characters until setEditMaxLength is called.
 */
package com.lornelia.netbar.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornelia.netbar.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PwdToggle extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private EditText edtPsw;
    private ToggleButton togglePsw;
    private TextView tvText;

    private OnInputFocusChangeListener listener;
    private OnTextClickListener clickListener;
    //提示语句
    public void setHint(String hint) {
        edtPsw.setHint(hint);
    }

    /**
     * Inflation must come before initView, because findViewById there looks up the children that
     * inflate attaches to this layout.
     */
    public PwdToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_psw_input, this);
        initView();
    }


    private void initView() {
        edtPsw = (EditText) findViewById(R.id.view_id_psw_input);
        togglePsw = (ToggleButton) findViewById(R.id.view_id_psw_toggle);
        tvText = (TextView) findViewById(R.id.view_id_psw_text);
        togglePsw.setOnCheckedChangeListener(this);
        tvText.setOnClickListener(this);
        edtPsw.addTextChangedListener(this);
        edtPsw.setOnFocusChangeListener(this);
        // Default cap on the password length.
        setEditMaxLength(15);
    }


    public void setTextVisible(int visible) {
        tvText.setVisibility(visible);
    }

    public void setTextView(String text) {
        tvText.setText(text);
    }
    public void setOnTextClickListener(OnTextClickListener listener) {
        this.clickListener = listener;
    }


    public String getInputPsw() {
        return edtPsw.getText().toString();
    }

    public void setEditMaxLength(int length) {
        // Replaces the whole filter array, so this length filter becomes the only filter on the
        // field.
        edtPsw.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            edtPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Keeps the caret at the end of the text after the input type changes.
        edtPsw.setSelection(edtPsw.getText().length());
    }

    public void setOnInputFocusChangeListener(OnInputFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus changes are dropped when no focus listener has been set.
        if (null == listener) {
            return;
        } else {
            if (hasFocus) {
                listener.onFocused();
            } else {
                listener.onDisFocused();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Expects a listener to be set through setOnTextClickListener before the label is clicked.
        clickListener.onTextClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = edtPsw.getText().toString();
        // Negated character class: it matches any character not in the list of ASCII letters,
        // digits and the listed ASCII and full-width punctuation, so replaceAll deletes those
        // characters. Space is not in the list, so "ab c中1" becomes "abc1".
        String all = "[^A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\[\\].\\\\<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
        Pattern p_all = Pattern.compile(all);
        Matcher m_all = p_all.matcher(str);
        str = m_all.replaceAll("").trim();

        // setText fires onTextChanged again, but the second pass finds nothing to strip, so the
        // text is rewritten at most once per edit.
        if (!edtPsw.getText().toString().equals(str)) {
            edtPsw.setText(str);
            edtPsw.setSelection(str.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnInputFocusChangeListener {
        void onFocused();
        void onDisFocused();
    }

    public interface OnTextClickListener{
        void onTextClick();
    }
}
