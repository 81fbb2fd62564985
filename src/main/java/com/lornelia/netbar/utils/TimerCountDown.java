/*
 * CountDownTimer that forwards each tick and the finish to a TimerCountDownListener. Without
 * explicit times it runs five seconds with one-second ticks; call start() to begin, and interupt()
 * ends it early while still reporting a finish.
 */
package com.lornelia.netbar.utils;

import android.os.CountDownTimer;

public class TimerCountDown extends CountDownTimer {

    /**
     * Default total length, 5000 ms.
     */
    private static final long FIVE_SECOND = 5*1000;
    public static final long ONE_SECOND = 1*1000;
    private TimerCountDownListener mListener;

    private TimerCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimerCountDown(long millisInFuture, long countDownInterval, TimerCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.mListener = listener;
    }

    public TimerCountDown(long millisInFuture,TimerCountDownListener listener) {
        this(millisInFuture, ONE_SECOND);
        this.mListener = listener;
    }

    public TimerCountDown(TimerCountDownListener listener) {
        this(FIVE_SECOND, ONE_SECOND);
        this.mListener = listener;
    }

    /**
     * Cancels pending ticks, then calls onFinish directly so the listener still receives the end
     * event.
     */
    public void interupt() {
        this.cancel();
        this.onFinish();
    }

    /**
     * Every callback goes to mListener, so a listener must be set before start().
     */
    @Override
    public void onTick(long millisUntilFinished) {
        mListener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mListener.onFinish();
    }

    public void setOnTimerCountDownListener(TimerCountDownListener listener) {
        this.mListener = listener;
    }

    public interface TimerCountDownListener{
        void onFinish();
        void onTick(long millisUntilFinished);
    }
}
