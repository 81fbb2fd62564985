/*
 * Wraps an OkHttp ResponseBody so that reading its body reports a running byte count to a
 * DownloadListener, while type and length pass through unchanged. source() builds the counting
 * source once and caches it. Each read hands the count to LooperUtil.call, naming downloadStateUI
 * as the method, which adds the wrapped body's length.
 */
package com.lornelia.netbar.utils.downLoad;

import com.lornelia.netbar.utils.LooperUtil;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 下载文件 okhttp3修改过的body
 *
 */
public class DownloadResponseBody extends ResponseBody {
    /**
     * 真正的ResponseBody
     */
    private ResponseBody mOriginalResponseBody;
    private BufferedSource mBufferedSource;
    private DownloadListener mListener;

    public DownloadResponseBody(ResponseBody responseBody) {
        mOriginalResponseBody = responseBody;
    }

    public DownloadResponseBody(ResponseBody responseBody, DownloadListener listener) {
        mOriginalResponseBody = responseBody;
        mListener = listener;
    }

    public void setDownloadListener(DownloadListener listener){
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mOriginalResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mOriginalResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated calls return the same buffered source and the running count is not
        // restarted.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mOriginalResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long downloadSize = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long byteRead = super.read(sink, byteCount);
                if (mListener != null) {
                    // At end of stream read returns -1, which adds nothing, yet a Downloading
                    // update is still sent with the final total.
                    downloadSize += byteRead != -1 ? byteRead : 0;
                    LooperUtil.call(DownloadResponseBody.this , "downloadStateUI" , downloadSize , DownloadListener.State_Downloading);
                }
                return byteRead;
            }
        };
    }

    protected void downloadStateUI(long downloadSize , int state){
        // The length is asked of the wrapped body at each update and is -1 when no length is
        // known.
        if (mListener != null && mOriginalResponseBody != null) {
            mListener.downloadState(downloadSize, mOriginalResponseBody.contentLength(), state);
        }
    }

}
