/*
 * Samples video latency from the player once a second on a Timer thread, keeps the latest valid
 * sample, and batches samples into comma-joined log reports. startCollectionReport cancels any
 * earlier timer and then schedules CollectDelayInfoTask. Each tick asks the player for a DelayInfo
 * and passes it to recordFirstLatency for a one-time RTC report. It then fills per-tick frame
 * deltas for RTMP samples from lastInfo and queues the sample when batching is on. flushReport
 * drains that queue into ErrorLogger, and stopCollectionReport cancels the timer and clears
 * lastInfo, which getLastInfo exposes to callers.
 */
package com.privilin.hmcp.business;

import android.text.TextUtils;

import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.DelayInfo;
import com.privilin.hmcp.rtc.widgets.beans.RtcLatencyInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpLatencyInfo;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DelayReporter {

    private final static String TAG = "VideoViewDelayReport";

    private HmcpPlayer player;

    private final static int DEFAULT_INTERVAL = 1;

    private Timer timer;
    private TimerTask collectTask;
    /**
     * Batch size in ticks; -1 until a start call, and any value below 5 keeps samples out of
     * delayInfoList entirely.
     */
    private int reportPeriod = -1;
    private ArrayList<DelayInfo> delayInfoList = new ArrayList<>();
    /**
     * Counts valid samples across every start since construction; neither start nor stop resets
     * it, and it drives the flush modulus.
     */
    private long frameCount = 0;
    //flag of has reported the first latency
    private boolean latencyReported = false;
    private DelayInfo lastInfo = null;


    public DelayReporter(HmcpPlayer player) {
        this.player = player;
    }

    /**
     * 开始收集RTMP、RTC网络延时相关数据，并上报到日志服务
     * 每收集[reportPeriod]次上报一次
     *
     * @param period 上报日志的时间间隔，单位（秒），小于5时不上报
     */
    public void startCollectionReport(int period) {
        // Cancelling first means a repeated start never leaves two timers collecting into the same
        // list.
        stopCollectionReport();
        Logger.info(TAG, "==startCollectionReport");
        reportPeriod = period;
        if (player != null) {
            //create timer
            timer = new Timer();
            collectTask = new CollectDelayInfoTask();
            // Clearing lastInfo makes the first RTMP sample of this run get zero deltas instead of
            // a difference against a sample from an earlier run.
            lastInfo = null;
            //start task
            timer.schedule(collectTask, 0, DEFAULT_INTERVAL * 1000);
        } else {
            Logger.error(TAG, "==delay report start fail!");
        }
    }

    /**
     * 停止收集数据上报日志
     */
    public void stopCollectionReport() {
        if (timer != null) {
            Logger.info(TAG, "stopCollectionReport");
            // Timer.cancel discards ticks still scheduled but lets a tick already running finish.
            timer.cancel();
            timer = null;
            collectTask = null;
            lastInfo = null;
        }
    }

    private void flushReport() {

        if (delayInfoList.size() == 0) {
            return;
        }
        String logString = "";
        // Joins toLogString results with commas and no trailing comma; for three samples A, B and
        // C the text is "A,B,C".
        for (int i = 0; i < delayInfoList.size(); i++) {
            if (i == delayInfoList.size() - 1) { // 如果i是最后一个索引
                logString += delayInfoList.get(i).toLogString();
            } else {
                logString += delayInfoList.get(i).toLogString() + ",";
            }
        }
        // Clearing before the report means each queued sample is sent at most once.
        delayInfoList.clear();
        String taskId = "";
        String extra = logString;
        ErrorLogger.report(taskId, extra);

    }

    private void recordFirstLatency(DelayInfo info) {
        if (info == null) {
            return;
        }
        // Only the first RtcLatencyInfo whose two delay strings are both non-empty is reported;
        // RTMP samples and incomplete RTC samples leave the flag false, so a later tick can try
        // again.
        if (latencyReported == false && info instanceof RtcLatencyInfo) {
            RtcLatencyInfo rtcLatencyInfo = (RtcLatencyInfo) info;
            String avDelay = rtcLatencyInfo.getAvDelay();
            String videoDelay = rtcLatencyInfo.getVideoDelay();

            if (!TextUtils.isEmpty(videoDelay) && !TextUtils.isEmpty(avDelay)) {
                latencyReported = true;
                String taskId = "";
                String extra = avDelay + "" + videoDelay;
                ErrorLogger.report(taskId, extra);
            }
        }
    }

    public DelayInfo getLastInfo() {
        return lastInfo;
    }

    private class CollectDelayInfoTask extends TimerTask {

        @Override
        public void run() {

            DelayInfo videoDelayInfo = player.getClockDiffVideoLatencyInfo();
            Logger.info(TAG, "==CollectDelayInfoTask VideoDelayInfo is null? " + (videoDelayInfo == null));
            // Runs before the validity check, so the one-time RTC report can use a sample that
            // isValid rejects.
            recordFirstLatency(videoDelayInfo);


            String infoString = "";


            if (videoDelayInfo != null && videoDelayInfo.isValid()) {
                if (videoDelayInfo instanceof RtmpLatencyInfo) {
                    //增量设置
                    if(lastInfo == null){
                        videoDelayInfo.setFrameSizeDelta(0L);
                        videoDelayInfo.setFrameCountDelta(0L);
                    }else {
                        // Totals are cumulative, so the difference is this tick's share; for
                        // example, totals of 1500 now and 1200 before give a size delta of 300.
                        videoDelayInfo.setFrameSizeDelta(videoDelayInfo.getTotalFrameSize() - lastInfo.getTotalFrameSize());
                        videoDelayInfo.setFrameCountDelta(videoDelayInfo.getTotalFrameCount() - lastInfo.getTotalFrameCount());
                    }
                }

                if (AppConfig.DEBUG) {
                    infoString += "\n";

                    infoString += "";
                    infoString += videoDelayInfo.getNetworkLatency();
                    infoString += "";
                    infoString += videoDelayInfo.getDecodeLatency();
                    infoString += "";
                    infoString += videoDelayInfo.getRenderLatency();
                    infoString += "\n";

                    infoString += "";
                    infoString += videoDelayInfo.getFrameSizeDelta();
                    infoString += "";
                    infoString += "";
                    infoString += videoDelayInfo.getPacketLossRate();
                    infoString += "\n";

                    infoString += "收到总帧数 ：";
                    infoString += videoDelayInfo.getTotalFrameCount();
                    infoString += "\n";

                    infoString += "收到帧的总大小 ：";
                    infoString += videoDelayInfo.getTotalFrameSize();
                    infoString += "\n";

                    infoString += "";
                    infoString += videoDelayInfo.getFrameRate();
                    infoString += "\n";
                }

                // Only valid samples replace lastInfo, so a null or invalid tick keeps the delta
                // base at the previous good sample.
                lastInfo = videoDelayInfo;
                frameCount++;

                if (reportPeriod >= 5) {
                    delayInfoList.add(videoDelayInfo);

                    // With reportPeriod 5, flushes happen when frameCount reaches 5, 10 and so on,
                    // and each flush carries the samples queued since the last one.
                    if (frameCount % reportPeriod == 0) {
                        flushReport();
                    }
                }
                Logger.info(TAG, "collect :" + videoDelayInfo.toLogString());
            }

        }
    }

}
