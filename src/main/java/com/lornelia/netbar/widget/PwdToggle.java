/*
 * Password field with a toggle that shows or hides the text, a side label whose taps go to
 * OnTextClickListener, and focus changes passed to OnInputFocusChangeListener. Every edit is
 * filtered: characters outside an allowed set of letters, digits, and ASCII and full-width
 * punctuation are removed, then the text is trimmed. The default length limit is 15.
 */
package com.lornelia.netbar.widget;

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
    private ToggleButton togglePsw;
    private EditText edtPsw;
    private TextView tvText;

    public PwdToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_psw_input, this);
        initView();
    }

    public void setHint(String content){
        edtPsw.setHint(content);
    }
    private void initView() {
        edtPsw = (EditText) findViewById(R.id.view_id_psw_input);
        togglePsw = (ToggleButton) findViewById(R.id.view_id_psw_toggle);
        tvText = (TextView) findViewById(R.id.view_id_psw_text);
        togglePsw.setOnCheckedChangeListener(this);
        tvText.setOnClickListener(this);
        edtPsw.addTextChangedListener(this);
        edtPsw.setOnFocusChangeListener(this);
        // Sets 15 as the starting limit; a later setEditMaxLength call replaces it.
        setEditMaxLength(15);
    }
    public void setTextVisible(int visbile){
        tvText.setVisibility(visbile);
    }
    public void setTextView(String text){
        tvText.setText(text);
    }
    public void setOnTextClickListener(OnTextClickListener listener){
        clickListener = listener;
    }

    public String getInputPsw() {
        // Returned as typed and untrimmed; the filter in onTextChanged has already removed spaces.
        return edtPsw.getText().toString();
    }
    /**
     * 设置输入框的最大长度
     *
     * @param maxLen
     */
    public void setEditMaxLength(int maxLen) {
        // Replaces all filters on the field with this one limit.
        edtPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            edtPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        edtPsw.setSelection(edtPsw.getText().length());
    }
    public void setOnInputFocusChangeListener(OnInputFocusChangeListener listener){
        this.listener = listener;
    }
    private OnInputFocusChangeListener listener;
    @Override
    public void onFocusChange(View view, boolean b) {
            // With no focus listener set, focus changes are ignored.
            if (listener == null){
                return;
            }
            if (b){
                listener.onFocused();
            }else{
                listener.onDisFocused();
            }
    }

    @Override
    public void onClick(View view) {
        clickListener.onTextClick();
    }
    public interface OnInputFocusChangeListener{
        void onFocused();
        void onDisFocused();
    }
    public interface OnTextClickListener{
        void onTextClick();
    }
    private OnTextClickListener clickListener;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String  content  = edtPsw.getText().toString();
        // The class is negated, so it matches every character that is not listed; space, '-' and
        // '_' are not listed, so they get removed.
        Pattern p = Pattern.compile("[^A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\[\\].\\\\<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]");
        Matcher m = p.matcher(content);
        String r = m.replaceAll("").trim();
        // setText calls onTextChanged again, but by then the text already equals its filtered
        // form, so this branch is skipped and there is no loop. Typing "ab c" gives "abc", and the
        // cursor moves to the end even if the edit was in the middle.
        if (!content.equals(r)) {
            edtPsw.setText(r);
            edtPsw.setSelection(r.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
