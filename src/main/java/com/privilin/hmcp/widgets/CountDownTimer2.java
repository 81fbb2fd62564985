/*
 * Runs a countdown on a Handler bound to the main looper and measures time with
 * SystemClock.elapsedRealtime(). start() fixes the end time and posts the first tick. Each tick
 * calls onTick and reposts itself for the next interval until it calls onFinish. cancel() raises a
 * flag and removes the pending tick. start, cancel and the tick body all lock the timer object, so
 * the flag and the end time are read and written under one monitor.
 */
package com.privilin.hmcp.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer whose ticks always run on the main thread, so it can
 * be started and cancelled from any thread (socket and player callbacks).
 */
public abstract class CountDownTimer2 {

    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * End of the countdown on the elapsed-realtime clock, so wall-clock changes don't shift it;
     * only start() sets it, and only when millisInFuture is positive.
     */
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer2.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long start = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                long delay;
                // Near the end, the next tick is aimed at the end time itself; otherwise it lands
                // one interval after this tick began, and whole intervals are added while onTick
                // overran. Example: interval 1000 with an onTick that took 2300 ms gives -1300,
                // then -300, then 700, so missed ticks are skipped rather than bunched.
                if (millisLeft < countdownInterval) {
                    delay = millisLeft - (SystemClock.elapsedRealtime() - start);
                } else {
                    delay = countdownInterval - (SystemClock.elapsedRealtime() - start);
                    while (delay < 0) {
                        delay += countdownInterval;
                    }
                }
                if (!cancelled) {
                    handler.postDelayed(this, Math.max(delay, 0));
                }
            }
        }
    };

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public synchronized final CountDownTimer2 start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        if (millisInFuture <= 0) {
            // With a zero or negative duration, onFinish runs on the next main-loop turn and no
            // tick is posted; cancel() cannot remove this runnable, so the runnable checks the
            // flag itself.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        onFinish();
                    }
                }
            });
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.postDelayed(tick, Math.min(countdownInterval, millisInFuture));
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
