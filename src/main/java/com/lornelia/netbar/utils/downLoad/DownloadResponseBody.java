package com.lornelia.netbar.utils.downLoad;

import com.lornelia.netbar.utils.LooperUtil;

import d.c_2;
import d.e_2;
import d.i;
import d.p;
import d.y;

import java.io.IOException;

import okhttp3.af;
import okhttp3.x;

/**
 * 下载文件 okhttp3修改过的body
 *
 */
public class DownloadResponseBody extends af {
    /**
     * 真正的ResponseBody
     */
    private af mOriginalResponseBody;
    private e_2 mBufferedSource;
    private DownloadListener mListener;

    public DownloadResponseBody(af responseBody) {
        mOriginalResponseBody = responseBody;
    }

    public DownloadResponseBody(af responseBody, DownloadListener listener) {
        mOriginalResponseBody = responseBody;
        mListener = listener;
    }

    public void setDownloadListener(DownloadListener listener){
        mListener = listener;
    }

    @Override
    public x contentType() {
        return mOriginalResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mOriginalResponseBody.contentLength();
    }

    @Override
    public e_2 source() {
        if (mBufferedSource == null) {
            // Wrapped lazily once; later calls reuse the same buffered source so the byte count is
            // not restarted.
            mBufferedSource = p.a(source(mOriginalResponseBody.source()));
        }
        return mBufferedSource;
    }

    private y source(y source) {
        return new i(source) {
            long downloadSize = 0;

            @Override
            public long read(c_2 sink, long byteCount) throws IOException {
                long byteRead = super.read(sink, byteCount);
                if (mListener != null) {
                    // End of stream returns -1, which is counted as zero bytes so the total is not
                    // decremented.
                    downloadSize += byteRead != -1 ? byteRead : 0;
                    // Progress is dispatched by method name through LooperUtil, so renaming
                    // downloadStateUI breaks reporting silently.
                    LooperUtil.call(DownloadResponseBody.this , "downloadStateUI" , downloadSize , DownloadListener.State_Downloading);
                }
                return byteRead;
            }
        };
    }

    protected void downloadStateUI(long downloadSize , int state){
        if (mListener != null && mOriginalResponseBody != null) {
            // The total is read from the original body each time; it may be -1 when the length is
            // unknown.
            mListener.downloadState(downloadSize, mOriginalResponseBody.contentLength(), state);
        }
    }

}
