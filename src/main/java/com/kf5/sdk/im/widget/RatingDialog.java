/*
 * Builds its whole layout in code: a title, one radio button per level, and cancel and submit
 * buttons. Each radio button carries its level as its tag. Submit reads the checked button's tag
 * through getSelectedLevel, and cancel reports -1. Both go through report, which hands the level
 * to the listener or, with no listener, just dismisses.
 */
package com.kf5.sdk.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.utils.DisplayUtils;

/**
 * Asks the visitor to rate the conversation on the service's scale (2, 3 or 5 levels; 5 when the
 * service names none). Levels run from 1 (worst) up; the listener gets the chosen level on submit
 * and -1 on cancel or when nothing was chosen, and closes the dialog itself.
 */
public class RatingDialog extends Dialog {

    public interface OnRateSelectedListener {
        void onRateSelected(RatingDialog dialog, int level);
    }

    private final int levelCount;
    private final RadioGroup radioGroup;
    private OnRateSelectedListener listener;

    public RatingDialog(Context context, int levelCount) {
        super(context);
        // Any other count, such as 0 or 4, falls back to five levels, so labels() always has a
        // matching branch.
        this.levelCount = levelCount == 2 || levelCount == 3 || levelCount == 5 ? levelCount : 5;
        int padding = DisplayUtils.dp2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(R.string.kf5_rate_title);
        titleView.setTextSize(17);
        root.addView(titleView);

        radioGroup = new RadioGroup(context);
        // Fixed ids on the group and the two buttons let code holding the dialog find them.
        radioGroup.setId(R.id.kf5_rating_level_group);
        String[] labels = labels(context);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(context);
            // RadioGroup tracks the checked button by id, so each one needs its own; generated ids
            // do not clash with the fixed resource ids.
            button.setId(View.generateViewId());
            // The tag is the level, so with three levels the buttons carry 1, 2 and 3, from
            // dissatisfied to satisfied.
            button.setTag(i + 1);
            button.setText(labels[i]);
            radioGroup.addView(button);
        }
        root.addView(radioGroup);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setId(R.id.kf5_rating_cancel);
        cancel.setText(R.string.kf5_cancel);
        Button submit = new Button(context);
        submit.setId(R.id.kf5_rating_submit);
        submit.setText(R.string.kf5_rate_submit);
        // Zero width with equal weight splits the row evenly between the two buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, params);
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(-1);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked this reports -1, the same value a cancel sends.
                report(getSelectedLevel());
            }
        });
        setContentView(root);
        setTitle(R.string.kf5_rate_title);
    }

    public void setListener(OnRateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The level checked now, -1 when none.
     */
    public int getSelectedLevel() {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == View.NO_ID) {
            return -1;
        }
        // Looks the checked button up by id and returns its Integer tag; a missing view or a tag
        // of another type also yields -1.
        View checked = radioGroup.findViewById(checkedId);
        return checked != null && checked.getTag() instanceof Integer ? (Integer) checked.getTag() : -1;
    }

    /**
     * With a listener set, the dialog stays open until the listener dismisses it; without one,
     * both buttons simply close it.
     */
    private void report(int level) {
        if (listener != null) {
            listener.onRateSelected(this, level);
        } else {
            dismiss();
        }
    }

    /**
     * Labels run from worst to best to match the tag order: with five levels, tag 1 is very
     * dissatisfied and tag 5 very satisfied.
     */
    private String[] labels(Context context) {
        switch (levelCount) {
            case 2:
                return new String[]{context.getString(R.string.kf5_rate_level_dissatisfied),
                        context.getString(R.string.kf5_rate_level_satisfied)};
            case 3:
                return new String[]{context.getString(R.string.kf5_rate_level_dissatisfied),
                        context.getString(R.string.kf5_rate_level_neutral),
                        context.getString(R.string.kf5_rate_level_satisfied)};
            default:
                return new String[]{context.getString(R.string.kf5_rate_level_very_dissatisfied),
                        context.getString(R.string.kf5_rate_level_dissatisfied),
                        context.getString(R.string.kf5_rate_level_neutral),
                        context.getString(R.string.kf5_rate_level_satisfied),
                        context.getString(R.string.kf5_rate_level_very_satisfied)};
        }
    }
}
