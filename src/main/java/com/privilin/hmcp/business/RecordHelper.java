/*
 * Captures microphone PCM on a worker thread and hands a copy of each buffer to one listener on
 * the main thread, under a small state machine. start2 or start3 store an AudioConfig and spawn a
 * RecordThread, which sets RECORDING and reads until the state changes or a newer thread replaces
 * it. pause ends the loop but keeps PAUSE, so resume can spawn a fresh thread with the same config
 * after a RECORD_AUDIO check. stop sets STOP, which the exiting thread turns into IDLE, or it sets
 * IDLE directly from PAUSE. The state and current thread are volatile so the worker's loop sees
 * changes made on the caller's thread.
 */
package com.privilin.hmcp.business;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.privilin.hmcp.beans.AudioConfig;
import com.privilin.hmcp.utils.Logger;

import java.util.List;

/**
 * 录制PCM音频，并在主线程回调给监听器
 */

public class RecordHelper {

    private final static String TAG = "RecordHelper";
    public static final String EMPTY = "";

    private static volatile RecordHelper instance;

    private volatile RecordThread recordThread;
    /**
     * Gates start2, pause and resume; stop and start3's argument check run regardless of it.
     */
    private boolean enabled = false;
    private volatile RecordState state = RecordState.IDLE;

    private AudioConfig audioConfig;
    private Handler mainHandler;

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public static RecordHelper getInstance() {
        if (instance == null) {
            synchronized (RecordHelper.class) {
                if (instance == null) {
                    instance = new RecordHelper();
                }
            }
        }
        return instance;
    }

    public RecordHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 开始录制
    public void start3(List<Integer> list) {
        AudioConfig audioConfig = new AudioConfig();
        // Four or more values are required, yet only the first two are applied, as sample rate and
        // channel config; the other settings come from the fresh AudioConfig.
        if (list.size() < 4) {
            Logger.error(TAG, "parms is Less than 4!");
            return;
        }
        audioConfig.setSampleRate(list.get(0));
        audioConfig.setChannelConfig(list.get(1));
        Logger.info(TAG, "RecordConfig：" + audioConfig.toString());

        start2(audioConfig);
    }

    // 开始录制
    public void start2(AudioConfig config) {
        if (!enabled) {
            Logger.error(TAG, "ROM AudioFlinger is not prepared!");
            return;
        }

        if (config == null) {
            Logger.error(TAG, "AudioConfig is null!");
            return;
        }

        // STOP is accepted as well as IDLE, so a start may follow stop before the old thread has
        // ended.
        if (state != RecordState.IDLE && state != RecordState.STOP) {
            Logger.error(TAG, "状态异常, 当前状态：" + state.name());
            return;
        }

        audioConfig = config;

        Logger.info(TAG, "");

        // State stays IDLE or STOP until the new thread's record sets RECORDING, and unlike resume
        // no permission check is made here.
        recordThread = new RecordThread();
        recordThread.start();
    }

    // 停止录制
    public void stop() {
        if (state == RecordState.IDLE) {
            Logger.error(TAG, "stop 状态异常当前状态：" + state.name());
            return;
        }
        Logger.info(TAG, "");

        // From PAUSE no thread is running, so state goes straight to IDLE; otherwise STOP ends the
        // loop and the exiting thread sets IDLE.
        if (state == RecordState.PAUSE) {
            state = RecordState.IDLE;
        } else {
            state = RecordState.STOP;
        }
    }

    public void pause() {
        if (!enabled) return;

        if (state != RecordState.RECORDING) {
            Logger.error(TAG, "pause 状态异常" + "当前状态：" + state.name());
            return;
        }

        // The loop sees PAUSE, stops and releases the recorder, and the final check leaves PAUSE
        // in place for resume.
        state = RecordState.PAUSE;
    }

    public void resume(Context context) {
        if (!enabled) return;

        if (state != RecordState.PAUSE) {
            Logger.error(TAG, "resume 状态异常" + "当前状态：" + state.name());
            return;
        }

        Logger.error(TAG, "isPermissionAllowed: " + isPermissionAllowed(context));

        if (!isPermissionAllowed(context)) {
            Logger.error(TAG, "resume error, permission is not allowed!");
            return;
        }

        // Builds a new AudioRecord from the stored audioConfig, because the paused thread already
        // released its own.
        recordThread = new RecordThread();
        recordThread.start();
    }

    private class RecordThread extends Thread {

        private int bufferSize;
        private AudioRecord audioRecord;

        RecordThread() {
            // Runs on the caller's thread, so audioConfig must already be set; start2 stores it
            // just before creating the thread.
            bufferSize = audioConfig.getBufferSize();
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioConfig.getSampleRate(),
                    audioConfig.getChannelConfig(), audioConfig.getAudioFormat(), bufferSize);
        }

        @Override
        public void run() {
            super.run();
            record();
        }

        private void record() {
            state = RecordState.RECORDING;
            Logger.info(TAG, "AudioRecordThread start record: " + "Pcm");

            try {
                audioRecord.startRecording();
                byte[] audioData = new byte[bufferSize];

                // A thread that stop() and a new start have replaced ends here and leaves the state alone.
                while (state == RecordState.RECORDING && recordThread == this) {
                    audioRecord.read(audioData, 0, bufferSize);
                    // Cloning gives each posted callback its own array, because audioData is
                    // overwritten by the next read while the main thread may still be handling the
                    // last one.
                    dispatchAudioData(audioData.clone());
                }

                audioRecord.stop();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            // 释放录音资源
            audioRecord.release();

            // Skips the reset when paused, so resume still sees PAUSE, and when a newer thread now
            // owns the state.
            if (state != RecordState.PAUSE && recordThread == this) {
                state = RecordState.IDLE;
                Logger.info(TAG, "");
            }
        }

    }

    private void dispatchAudioData(final byte[] data) {
        // With no listener nothing is posted and the buffer is dropped.
        if (listener == null) return;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because setListener may clear the listener
                // between posting and running.
                if (listener != null) {
                    listener.onAudioData(data);
                }
            }
        });
    }

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP,
    }

    public interface AudioDataListener {
        void onAudioData(byte[] data);
    }

    private AudioDataListener listener;

    public void setListener(AudioDataListener l) {
        listener = l;
    }

    /**
     * Static so it needs no instance; returns false when RECORD_AUDIO is not granted for the given
     * context.
     */
    public static boolean isPermissionAllowed(Context context) {
        boolean ret = true;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) { // 判断是否有权限
            ret = false;
        }
        Logger.debug(TAG, "====isPermissionAllowed=====" + ret);
        return ret;
    }
}
