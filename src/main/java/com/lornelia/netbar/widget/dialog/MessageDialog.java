/*
 * Two-button prompt on the shared dialog frame, with an optional countdown on the right button.
 * show() starts a thread running run(), which each second has changeTimeCountTextUI() append the
 * remaining count to the button label and decrements mTimeCount under mCountLock. Once the count
 * falls below zero, timeoutUI() dismisses and reports TYPE_TIMEOUT; a button click or dismiss()
 * stops the count earlier.
 */
package com.lornelia.netbar.widget.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.other.LooperUtil;

public class MessageDialog extends BaseDialog implements View.OnClickListener,
        Runnable {

    public static final int TYPE_LEFTBTN = 1;
    public static final int TYPE_RIGHTBTN = 2;
    public static final int TYPE_TIMEOUT = 3;

    public static final int TIMEOUT_LEN = 60;

    /**
     * 点击提示框时的回调
     */
    private OnHintBtnClickedListener mListener = null;

    private TextView mContentView;
    private Button mLeftBtn;
    private Button mRightBtn;

    private String mRightBtnStr;

    private Object mTag;

    /**
     * Volatile because the counting thread reads these without always holding mCountLock.
     */
    private volatile boolean mIsCountTime = false;
    private final Object mCountLock = new Object();
    private volatile Thread mCountThread;
    private volatile int mTimeCount = TIMEOUT_LEN;
    private int mOldTimeCount = 0;
    /**
     * Format string taking the remaining seconds, loaded once by setIsCountTime(); counting can
     * only start after that call, so it is set whenever the thread runs.
     */
    private String mTimeCountStr;

    public MessageDialog(Context context) {
        super(context, R.layout.dialog_hint);
        setTitle(getString(R.string.hint));
        setCloseVisiable(false);
        setDialogSize(600, 410);

        mContentView = (TextView) findView(R.id.dialog_hint_content);
        mLeftBtn = (Button) findView(R.id.dialog_hint_leftBtn);
        mRightBtn = (Button) findView(R.id.dialog_hint_rightBtn);

        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * Must be called before show() to start a countdown; dismiss() clears the flag, so it has to
     * be set again for each showing.
     */
    public void setIsCountTime(boolean isTime) {
        mIsCountTime = isTime;

        if (mTimeCountStr == null) {
            mTimeCountStr = getString(R.string.timeCountText);
        }
    }

    /**
     * dismiss() resets the count to TIMEOUT_LEN, so a custom start value must be set again before
     * every show().
     */
    public void setCountTime(int timeout) {
        mTimeCount = timeout;
    }


    /**
     * 如果setIsCountTime(false),则这个值定义为上次倒计时的值
     */
    public int getCountTime() {
        return mTimeCount;
    }

    public int getOldCountTime() {
        return mOldTimeCount;
    }

    public void setHint(String text) {
        if (text == null) return;

        mContentView.setText(text);
    }

    public void setHint(String text, int gravity) {
        if (text == null) return;

        mContentView.setText(text);
        mContentView.setGravity(gravity);
    }

    public String getHint() {
        return mContentView.getText().toString();
    }

    public void setBtnName(String left, String right) {
        if (left != null) {
            mLeftBtn.setText(left);
        }
        if (right != null) {
            mRightBtn.setText(right);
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

        String rightBtnStr = mRightBtn.getText().toString();
        // The base label is the text before the first '(', e.g. "Retry(12)" gives "Retry";
        // dismiss() puts this label back after the countdown has changed the button text.
        mRightBtnStr = rightBtnStr.contains("(") ? rightBtnStr.substring(0, rightBtnStr.indexOf("(")) : rightBtnStr;

        if (mIsCountTime) {
            // The new thread replaces mCountThread, so any earlier counting thread finds it is no
            // longer current and exits.
            synchronized (mCountLock) {
                mCountThread = new Thread(this);
                mCountThread.start();
            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing the flag ends the counting loop, and resetting under the lock keeps the thread
        // from decrementing after the reset.
        synchronized (mCountLock) {
            mIsCountTime = false;
            mTimeCount = TIMEOUT_LEN;
        }
        mRightBtn.setText(mRightBtnStr);
        super.dismiss();
    }

    /**
     * dismiss() runs before the callback, so mTimeCount is already back at TIMEOUT_LEN; a listener
     * should read getOldCountTime() for the last value shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_hint_leftBtn) {
            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_LEFTBTN);
            }
        } else if (v.getId() == R.id.dialog_hint_rightBtn) {
            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_RIGHTBTN);
            }
        }
    }

    // 界面控件事件
    public interface OnHintBtnClickedListener {
        void onHintBtnClicked(int type);
    }

    public void setOnHintBtnClickedListener(OnHintBtnClickedListener listener) {
        mListener = listener;
    }

    /**
     * Called by name from run(), as is timeoutUI(), so renaming either means changing those
     * strings too.
     */
    public void changeTimeCountTextUI() {
        mOldTimeCount = mTimeCount;
        String countText = mRightBtnStr + String.format(mTimeCountStr, mTimeCount);
        mRightBtn.setText(countText);
    }

    public void timeoutUI() {
        dismiss();
        if (mListener != null) {
            mListener.onHintBtnClicked(TYPE_TIMEOUT);
        }
    }

    @Override
    public void run() {
        // With a start of 60 the label shows 60, then 59 down to 0 a second apart; after the sleep
        // at 0 the count drops to -1 and the next pass times out, about 61 seconds in.
        while (mIsCountTime && Thread.currentThread() == mCountThread) {
            if (mTimeCount < 0) {
                LooperUtil.call(this, "timeoutUI");
                break;
            }
            LooperUtil.call(this, "changeTimeCountTextUI");
            SystemClock.sleep(1000);

            // Checked again after the sleep because dismiss() or a newer show() may have run in
            // the meantime.
            synchronized (mCountLock) {
                if (!mIsCountTime || Thread.currentThread() != mCountThread) break;
                --mTimeCount;
            }
        }
    }
}
