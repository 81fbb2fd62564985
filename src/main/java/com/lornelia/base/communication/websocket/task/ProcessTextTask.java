/*
 * Parses the first text frame through the listener on AsyncTask's background thread. Then, on the
 * main thread, it calls onPreNotify and then onNotifyAllObserver, both with ON_MESSAGE_REFRESH. It
 * works like the binary task but takes a String.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

/**
 * Parses a text frame off the main thread, then tells the observers on the main thread.
 */
public class ProcessTextTask extends AsyncTask<String, Void, HashMap<String, Object>> {

    public interface OnProcessTextTaskListener {
        HashMap<String, Object> onPreProcessMessage(String text);

        void onPreNotify(int code);

        void onNotifyAllObserver(int code, HashMap<String, Object> data);
    }

    private final OnProcessTextTaskListener mListener;

    public ProcessTextTask(OnProcessTextTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected HashMap<String, Object> doInBackground(String... texts) {
        // Missing text gives null data, which the observers still receive in onPostExecute when a
        // listener exists.
        if (mListener == null || texts == null || texts.length == 0) {
            return null;
        }
        return mListener.onPreProcessMessage(texts[0]);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> data) {
        if (mListener == null) {
            return;
        }
        mListener.onPreNotify(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH);
        mListener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH, data);
    }
}
