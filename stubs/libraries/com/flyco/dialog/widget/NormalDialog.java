/*
 * Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib 1.3.x): not served by any registry.
 * The "normal" alert dialog: a title, a content text and one to three buttons in a row (left,
 * middle, right). btnNum 1 shows the middle button, 2 the left and right, 3 all. As in the library,
 * btnText and setOnBtnClickL take one value for the middle button, two for left and right, three
 * for left, right and middle. A button with no listener does nothing; the caller dismisses.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;
    private static final int LEFT = 0;
    private static final int MIDDLE = 1;
    private static final int RIGHT = 2;

    private String title = "温馨提示";
    private String content;
    private float titleTextSize = 22f;
    private int style = STYLE_ONE;
    private int btnNum = 2;
    private String btnLeftText = "取消";
    private String btnRightText = "确定";
    private String btnMiddleText = "继续";
    private OnBtnClickL onBtnLeftClickL;
    private OnBtnClickL onBtnRightClickL;
    private OnBtnClickL onBtnMiddleClickL;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /** In sp. */
    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /** STYLE_ONE: title at the start; STYLE_TWO: title and content centred. */
    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [1,3]!");
        }
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        if (btnTexts.length < 1 || btnTexts.length > 3) {
            throw new IllegalStateException(" range of param btnTexts length is [1,3]!");
        }
        if (btnTexts.length == 1) {
            btnMiddleText = btnTexts[0];
        } else {
            btnLeftText = btnTexts[0];
            btnRightText = btnTexts[1];
            if (btnTexts.length == 3) {
                btnMiddleText = btnTexts[2];
            }
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        if (onBtnClickLs.length < 1 || onBtnClickLs.length > 3) {
            throw new IllegalStateException(" range of param onBtnClickLs length is [1,3]!");
        }
        if (onBtnClickLs.length == 1) {
            onBtnMiddleClickL = onBtnClickLs[0];
        } else {
            onBtnLeftClickL = onBtnClickLs[0];
            onBtnRightClickL = onBtnClickLs[1];
            if (onBtnClickLs.length == 3) {
                onBtnMiddleClickL = onBtnClickLs[2];
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = dp(15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(5));
        root.setBackground(background);

        int gravity = style == STYLE_TWO ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF383838);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(gravity);
        titleView.setPadding(padding, padding, padding, dp(5));
        root.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(0xFF383838);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        contentView.setGravity(gravity);
        contentView.setPadding(padding, dp(10), padding, padding);
        root.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(45)));
        if (btnNum != 1) {
            addButton(buttons, btnLeftText, LEFT);
        }
        if (btnNum != 2) {
            addButton(buttons, btnMiddleText, MIDDLE);
        }
        if (btnNum != 1) {
            addButton(buttons, btnRightText, RIGHT);
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new GradientDrawable());
            getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.88f),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(LinearLayout row, String text, final int which) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(0xFF8A8A8A);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // looked up at the tap: setOnBtnClickL may come after show()
                OnBtnClickL current = which == LEFT ? onBtnLeftClickL
                        : which == RIGHT ? onBtnRightClickL : onBtnMiddleClickL;
                if (current != null) {
                    current.onBtnClick();
                }
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private int dp(float value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
