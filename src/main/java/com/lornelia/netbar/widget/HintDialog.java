/*
 * Two-button prompt that reports which button closed it, or that a countdown ran out, through
 * OnHintBtnClickedListener. When setIsCountTime(true) is called before show(), show starts a
 * worker thread that once a second has the right button relabelled with the seconds left; when the
 * count drops below zero, it has the dialog closed with TYPE_TIMEOUT. The UI steps run through
 * LooperUtil.call by method name. dismiss() stops the count and resets it to TIMEOUT_LEN, so
 * countdown mode and any custom time must be set again before each show.
 */
package com.lornelia.netbar.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.LooperUtil;

public class HintDialog extends BaseDialog implements View.OnClickListener, Runnable {

    public static final int TYPE_LEFTBTN = 1;//左按钮
    public static final int TYPE_RIGHTBTN = 2;//右按钮
    public static final int TYPE_TIMEOUT = 3;//倒计时结束
    public static final int TIMEOUT_LEN = 60;//默认倒计时秒数
    private TextView mContentView;
    private Button mLeftBtn;
    private Button mRightBtn;
    private OnHintBtnClickedListener mListener;
    private Object mTag;
    private volatile boolean mIsCountTime;
    /**
     * Guards the stop flag, the count and the current thread, so dismiss and the worker's
     * decrement do not interleave.
     */
    private final Object mCountLock = new Object();
    private volatile Thread mCountThread;
    private volatile int mTimeCount = TIMEOUT_LEN;
    private String mRightBtnStr;//保存右按键的文字内容
    private String mTimeCountStr;//计时显示的内容
    /**
     * Last value drawn on the button; dismiss leaves it alone, so a listener can still read it
     * after the dialog closes.
     */
    private int mOldTimeCount;

    public HintDialog(Context context) {
        super(context, R.layout.dialog_hint);
        setTitle(getString(R.string.hint));
        setCloseVisiable(false);
        // 400 is passed through BaseDialog.px, so it is an index into Dimens.px, like
        // DEFAULT_WIDTH.
        setDialogSize(DEFAULT_WIDTH, 400);
        mContentView = (TextView) findView(R.id.dialog_hint_content);
        mLeftBtn = (Button) findView(R.id.dialog_hint_leftBtn);
        mRightBtn = (Button) findView(R.id.dialog_hint_rightBtn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * 是否是倒计时功能
     */
    public void setIsCountTime(boolean isCountTime) {
        mIsCountTime = isCountTime;
        // The format string is loaded once and kept for later shows.
        if (mTimeCountStr == null) {
            mTimeCountStr = getString(R.string.timeCountText);
        }
    }

    /**
     * 设置时间
     */
    public void setCountTime(int timeCount) {
        mTimeCount = timeCount;
    }

    /**
     * 获取时间
     */
    public int getCountTime() {
        return mTimeCount;
    }


    /**
     * 获取时间
     */
    public int getOldCountTime() {
        return mOldTimeCount;
    }


    public void setHint(String text) {
        if (text == null) {
            return;
        }
        mContentView.setText(text);
    }

    public void setHint(String text, int gravity) {
        if (text == null) {
            return;
        }
        mContentView.setText(text);
        mContentView.setGravity(gravity);
    }

    public String getHint() {
        return mContentView.getText().toString();
    }

    public void setBtnName(String leftBtnName, String rightBtnName) {
        if (leftBtnName != null) {
            mLeftBtn.setText(leftBtnName);
        }
        if (rightBtnName != null) {
            mRightBtn.setText(rightBtnName);
        }
    }

    public void setLeftBtnEnable(boolean enable) {
        mLeftBtn.setEnabled(enable);
        mLeftBtn.setClickable(enable);
        if (enable) {
            mLeftBtn.setTextColor(getColor(R.color.black));
        } else {
            mLeftBtn.setTextColor(getColor(R.color.gray_text));
        }
    }

    public void setRightBtnEnable(boolean enable) {
        mRightBtn.setEnabled(enable);
        mRightBtn.setClickable(enable);
        if (enable) {
            mRightBtn.setTextColor(getColor(R.color.black));
        } else {
            mRightBtn.setTextColor(getColor(R.color.gray_text));
        }
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    @Override
    public void show() {
        super.show();
        String temp = mRightBtn.getText().toString();
        // Text from "(" onward is dropped, so a label still carrying a count suffix, such as
        // "OK(12)", is saved as "OK".
        mRightBtnStr = temp.contains("(") ? temp.substring(0, temp.indexOf("(")) : temp;
        // 保存下来，退出对话框的时候恢复原来的数值
        if (mIsCountTime) {
            synchronized (mCountLock) {
                // Each show replaces mCountThread; an older worker sees it is no longer current
                // and exits.
                mCountThread = new Thread(this);
                mCountThread.start();
            }
        }
    }

    @Override
    public void dismiss() {
        synchronized (mCountLock) {
            // Clearing the flag under the lock makes the worker stop at its next check instead of
            // decrementing again.
            mIsCountTime = false;
            mTimeCount = TIMEOUT_LEN;
        }
        // Puts back the label saved in show, without the count suffix.
        mRightBtn.setText(mRightBtnStr);// 退出的时候要恢复原来的值
        super.dismiss();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.dialog_hint_leftBtn) {
            // Dismissing first means the listener runs with the countdown already stopped.
            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_LEFTBTN);
            }
        } else if (view.getId() == R.id.dialog_hint_rightBtn) {
            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_RIGHTBTN);
            }
        }
    }

    public void setOnHintBtnClickedListener(OnHintBtnClickedListener listener) {
        mListener = listener;
    }

    /**
     * 右按钮上面显示剩余秒数，这里的调用间隔是1s
     */
    protected void changeTimeCountTextUI() {
        mOldTimeCount = mTimeCount;
        // The label is the base text plus the count formatted into mTimeCountStr.
        String timeCountText = mRightBtnStr + String.format(mTimeCountStr, mTimeCount);
        mRightBtn.setText(timeCountText);
    }

    protected void timeoutUI() {
        dismiss();
        if (mListener != null) {
            mListener.onHintBtnClicked(TYPE_TIMEOUT);
        }
    }

    @Override
    public void run() {
        // With the default of 60, the button shows 60 down to 0; one second later the count
        // reaches -1 and timeoutUI runs, about 61 seconds after show.
        while (mIsCountTime && Thread.currentThread() == mCountThread) {
            if (mTimeCount < 0) {
                // The method names are passed as strings, so renaming timeoutUI or
                // changeTimeCountTextUI means changing them here as well.
                LooperUtil.call(this, "timeoutUI");
                break;
            }
            LooperUtil.call(this, "changeTimeCountTextUI");
            // Sleeping outside the lock lets dismiss run at any point during the wait.
            SystemClock.sleep(1000);
            synchronized (mCountLock) {
                // Checked again after the sleep, since dismiss or a new show may have happened in
                // the meantime.
                if (!mIsCountTime || Thread.currentThread() != mCountThread) break;
                mTimeCount--;
            }
        }
    }

    public interface OnHintBtnClickedListener {
        void onHintBtnClicked(int type);
    }
}
