/*
 * Runs the listener's parse of the first byte frame on AsyncTask's background thread. Then, on the
 * main thread, it calls onPpreNotify and onNotifyAllObserver in that order, both with
 * ON_MESSAGE_REFRESH. Only frames[0] is parsed; any other frames passed to execute are ignored.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

import okio.ByteString;

/**
 * Parses a binary frame off the main thread, then tells the observers on the main thread.
 */
public class ProcessBinaryOrRawTask extends AsyncTask<ByteString, Void, HashMap<String, Object>> {

    public interface OnProcessBinaryOrRawListener {
        HashMap<String, Object> onPreProcessMessage(ByteString byteString);

        void onPpreNotify(int code);

        void onNotifyAllObserver(int code, HashMap<String, Object> data);
    }

    private final OnProcessBinaryOrRawListener mListener;

    public ProcessBinaryOrRawTask(OnProcessBinaryOrRawListener listener) {
        mListener = listener;
    }

    @Override
    protected HashMap<String, Object> doInBackground(ByteString... frames) {
        if (mListener == null || frames == null || frames.length == 0) {
            return null;
        }
        return mListener.onPreProcessMessage(frames[0]);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> data) {
        // Observers are notified even when the parse returned null, so the data they receive may
        // be null.
        if (mListener == null) {
            return;
        }
        mListener.onPpreNotify(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH);
        mListener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH, data);
    }
}
