/*
 * Compound input row: an EditText with an optional left icon and a hint from XML attributes, next
 * to a TextView that can act as a button. Callers read the trimmed input, tune length, input type
 * and colours, and get taps on the text through OnTextClickListener, with rapid repeat taps
 * dropped.
 */
package com.lornelia.netbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.FastClickUtil;

public class EdittextView extends LinearLayout implements View.OnClickListener {
    private EditText mEdit;
    private TextView mText;

    public EdittextView(Context context, @Nullable AttributeSet attrs) {
        // The two-argument form passes R.attr.EdittextViewStyle, so a theme can supply defaults
        // for the XML attributes.
        this(context, attrs, R.attr.EdittextViewStyle);
    }

    public EdittextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // which is why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_edit_input, this);
        mEdit = (EditText) findViewById(R.id.view_edit_input_id_input);
        mText = (TextView) findViewById(R.id.view_edit_input_id_text);
        // Registering the click listener also makes the text clickable; setTextClickable(false)
        // later turns that off.
        mText.setOnClickListener(this);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EdittextView);
            // Values are read by styleable index, with index 2 as the hint and index 1 as the left
            // drawable; both come out null when the attribute is absent.
            String hint = ta.getString(2);
            Drawable start = ta.getDrawable(1);
            // The values are copied out before recycle, which returns the array for reuse.
            ta.recycle();

            setEditLeftDrawable(start);
            // A null hint clears any hint set in the layout, while a null drawable leaves the
            // layout's drawable in place.
            setEditHint(hint);
        }

    }

    /**
     * 设置hint字体颜色
     */
    public void setTextHintColor(int color) {
        mEdit.setHintTextColor(color);
    }

    /**
     * 设置输入框的hint文字
     *
     * @param hint
     */
    private void setEditHint(String hint) {
        mEdit.setHint(hint);
    }

    /**
     * 设置输入框的左边图片资源
     *
     * @param start
     */
    private void setEditLeftDrawable(Drawable start) {
        if (start == null) {
            return;
        }
        mEdit.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
    }

    /**
     * 设置输入框的最大长度
     *
     * @param maxLen
     */
    public void setEditMaxLength(int maxLen) {
        // Replaces every filter on the field with this single length limit.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    /**
     * 获取输入框的内容
     *
     * @return String
     */
    public String getEditText() {
        // Leading and trailing whitespace is removed, so "  ab " returns "ab" and blank input
        // returns an empty string.
        return mEdit.getText().toString().trim();
    }

    /**
     * 设置输入框输入类型
     *
     * @param type
     */
    public void setEditInputType(int type) {
        mEdit.setInputType(type);
    }

    /**
     * 设置内容视图显示状态
     *
     * @param visibility
     */
    public void setTextVisible(int visibility) {
        mText.setVisibility(visibility);
    }

    /**
     * 设置textview文字内容
     *
     * @param content
     */
    public void setTextText(String content) {
        mText.setText(content);
    }

    /**
     * 获取textview文字内容
     *
     * @return String
     */
    public String getTextText() {
        return mText.getText().toString().trim();
    }

    /**
     * 设置textview文字颜色
     *
     * @param color
     */
    public void setTextTextColor(int color) {
        // Takes a color resource id, not a color value, and resolves it here.
        mText.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置是否可点击
     *
     * @param clickable
     */
    public void setTextClickable(boolean clickable) {
        mText.setClickable(clickable);
    }

    private OnTextClickListener listener;

    @Override
    public void onClick(View v) {
        // A tap that FastClickUtil judges too fast is dropped before the listener sees it.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onTextClicked();
        }
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    public interface OnTextClickListener {
        void onTextClicked();
    }
}
