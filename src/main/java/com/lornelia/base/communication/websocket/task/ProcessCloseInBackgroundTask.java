/*
 * Lets the listener build the close data for the first code on a background thread. Then, on the
 * main thread, it calls onPreNotify before onNotifyAllObserver, both with ON_CLOSE_REFRESH. Only
 * codes[0] is used.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

/**
 * Handles a close (or failure) code off the main thread, then tells the observers on the main
 * thread. The data always carries the code under "closeCode".
 */
public class ProcessCloseInBackgroundTask extends AsyncTask<Integer, Void, HashMap<String, Object>> {

    public static final String KEY_CLOSE_CODE = "closeCode";

    public interface OnProcessCloseInBackgroundListener {
        HashMap<String, Object> onNotifyClseInBackground(int code);

        void onPreNotify(int code);

        void onNotifyAllObserver(int code, HashMap<String, Object> data);
    }

    private final OnProcessCloseInBackgroundListener mListener;

    public ProcessCloseInBackgroundTask(OnProcessCloseInBackgroundListener listener) {
        mListener = listener;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Integer... codes) {
        if (mListener == null || codes == null || codes.length == 0) {
            return null;
        }
        int code = codes[0];
        HashMap<String, Object> data = mListener.onNotifyClseInBackground(code);
        // A null result is replaced by an empty map so the code can still be added; for example,
        // code 1000 with a null result yields {closeCode=1000}.
        if (data == null) {
            data = new HashMap<>();
        }
        // A closeCode the listener already set is kept, not overwritten.
        if (!data.containsKey(KEY_CLOSE_CODE)) {
            data.put(KEY_CLOSE_CODE, code);
        }
        return data;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> data) {
        // Without a listener, doInBackground returned null and no one is notified.
        if (mListener == null) {
            return;
        }
        mListener.onPreNotify(AbstractWebSocketHandleStub.ON_CLOSE_REFRESH);
        mListener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_CLOSE_REFRESH, data);
    }
}
