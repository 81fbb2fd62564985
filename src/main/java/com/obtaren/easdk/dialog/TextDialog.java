/*
 * Shows a NormalDialog with a title, content and one, two or three buttons, choosing the layout
 * from which button beans are non-null. Showing uploads an impression event. Each button click
 * uploads its own click event, dismisses the dialog and reports to the optional listener, then
 * opens the button's click target when it has one.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;

import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

public class TextDialog {

    private Context context;

    private ButtonBean rightButtonBean, middleButtonBean, leftButtonBean;

    private TextBean title, content;

    private String activityId;

    private static final String TAG = "TextDialog";

    private DialogManager.DialogClickListener listener;

    public TextDialog(Context context, String activityId, TextBean title, TextBean content, ButtonBean leftButton, ButtonBean middleButton, ButtonBean rightButton, DialogManager.DialogClickListener listener) {
        this.context = context;
        this.content = content;
        this.title = title;
        this.leftButtonBean = leftButton;
        this.middleButtonBean = middleButton;
        this.rightButtonBean = rightButton;
        this.activityId = activityId;
        this.listener = listener;

    }

    public void showDialog() {
        // Title and content are dereferenced here and in every branch below, so both must be
        // non-null.
        LogUtils.d(TAG, "title = " + title.getText() + "; content = " + content.getText());
        CommonUtils.uploadEvent("$impDialog", 1, activityId);
        final NormalDialog dialog = new NormalDialog(context);
        // Only a middle button with neither side button gives the single-button layout.
        if (middleButtonBean != null && leftButtonBean == null && rightButtonBean == null) {
            LogUtils.d(TAG, "one style");
            dialog.content(content.getText())//
                    .title(title.getText()).btnNum(1)
                    .style(1).titleTextSize(23)
                    .btnText(middleButtonBean.getText())    //
                    .show();
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    clickButtonMiddle(dialog);
                }
            });
        } else if (middleButtonBean == null && leftButtonBean != null && rightButtonBean != null) {
            LogUtils.d(TAG, "two style");
            dialog.content(content.getText())//
                    .title(title.getText())
                    .style(1).titleTextSize(23)
                    .btnText(leftButtonBean.getText(), rightButtonBean.getText())
                    .show();

            //setOnBtnClickL(一个对应第一个按钮，另外一个对应第二个按钮事件)
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            clickButtonLeft(dialog);
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            clickButtonRight(dialog);
                        }
                    });
        } else {
            // Every other combination, for example left only or all three, falls here and reads
            // all three beans, so each of them must be non-null.
            dialog.content(content.getText())//
                    .title(title.getText()).btnNum(3)
                    .style(1).titleTextSize(23)
                    .btnText(leftButtonBean.getText(), middleButtonBean.getText(), rightButtonBean.getText())    //
                    .show();
            // Handlers are passed in the same left, middle, right order as the texts above, so
            // each button runs its own click method.
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            clickButtonLeft(dialog);
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            clickButtonMiddle(dialog);
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            clickButtonRight(dialog);
                        }
                    });
        }
    }

    /**
     * With isClose true only onDialogClose fires; otherwise onDialogClick gets the success flag.
     * Without a listener nothing is reported.
     */
    private void clickEvent(boolean isClose, boolean isSuccess) {
        if (listener != null && isClose) {
            listener.onDialogClose(activityId);
        } else if (listener != null) {
            listener.onDialogClick(activityId, isSuccess);
        }
    }

    private void clickButtonLeft(NormalDialog dialog) {
        // Each button reports the same event name with its own code: left 4, middle 6, right 5.
        CommonUtils.uploadEvent("$clickDialog", 4, activityId);
        dialog.dismiss();
        // When checkStrInvalid returns true for the click target, the listener is told success
        // before the target activity starts; otherwise it is told false and nothing opens.
        if (CommonUtils.checkStrInvalid(leftButtonBean.getClickEvent())) {
            //点击跳转
            clickEvent(false, true);
            StartActivityUtils.startActivity(context, leftButtonBean.getClickEvent());
        } else {
            //不做点击跳转
            clickEvent(false, false);
        }
    }

    private void clickButtonMiddle(NormalDialog dialog) {
        CommonUtils.uploadEvent("$clickDialog", 6, activityId);
        // Dismissed before the listener and the activity start run, so the dialog is closed before
        // any new screen appears.
        dialog.dismiss();
        if (CommonUtils.checkStrInvalid(middleButtonBean.getClickEvent())) {
            //点击跳转
            clickEvent(false, true);
            StartActivityUtils.startActivity(context, middleButtonBean.getClickEvent());
        } else {
            //不做点击跳转
            clickEvent(false, false);
        }
    }

    private void clickButtonRight(NormalDialog dialog) {
        CommonUtils.uploadEvent("$clickDialog", 5, activityId);
        // Follows the same dismiss, report, then start order as the left and middle buttons.
        dialog.dismiss();
        if (CommonUtils.checkStrInvalid(rightButtonBean.getClickEvent())) {
            clickEvent(false, true);
            StartActivityUtils.startActivity(context, rightButtonBean.getClickEvent());
        } else {
            //不做点击跳转
            clickEvent(false, false);
        }
    }
}
