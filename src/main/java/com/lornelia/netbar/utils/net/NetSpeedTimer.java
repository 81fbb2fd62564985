/*
 * Wraps a java.util.Timer that, after delayTime ms and then every periodTime ms, calls
 * NetSpeed.getNetSpeed for this app's uid on the timer's own thread. It posts the resulting text
 * through the handler, so the receiver reads it on the handler's thread. The setters only affect
 * the next startSpeedTimer call. stopSpeedTimer must be called to end the timer thread.
 */
package com.lornelia.netbar.utils.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads the app's download speed periodically and hands each reading (a text such as "12 KB/s") to a
 * handler as a message with what {@link #NET_SPEED_TIMER_DEFAULT}.
 */
public class NetSpeedTimer {

    public static final int NET_SPEED_TIMER_DEFAULT = 101010;

    private final NetSpeed netSpeed;
    private final Handler handler;
    /**
     * The app's own uid, read once from the context, so the speeds cover only this app's traffic.
     */
    private final int uid;
    private long delayTime = 1000;
    private long periodTime = 1000;
    private Timer timer;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        this.netSpeed = netSpeed;
        this.handler = handler;
        this.uid = context.getApplicationInfo().uid;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        this.periodTime = periodTime;
        return this;
    }

    /** Starts the readings (again, if they were running). */
    public synchronized void startSpeedTimer() {
        // Cancelling first keeps at most one timer running per instance; a second start restarts
        // with the current delay and period.
        stopSpeedTimer();
        // A daemon thread, so it does not keep the JVM alive by itself.
        timer = new Timer("NetSpeedTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The message's obj is the speed text; receivers should match what against
                // NET_SPEED_TIMER_DEFAULT and cast obj to String.
                Message message = handler.obtainMessage(NET_SPEED_TIMER_DEFAULT, netSpeed.getNetSpeed(uid));
                handler.sendMessage(message);
            }
        }, delayTime, periodTime);
    }

    public synchronized void stopSpeedTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
