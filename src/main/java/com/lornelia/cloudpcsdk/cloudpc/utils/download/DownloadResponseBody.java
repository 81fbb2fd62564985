/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress. contentType and
 * contentLength pass straight through to the wrapped body. source() returns a buffered source
 * whose reads add up the bytes received. After each read the running total goes through LooperUtil
 * to downloadStateUI, which passes it to the DownloadProgressListener along with the wrapped
 * body's content length and type 2.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.download;

import com.lornelia.cloudpcsdk.sunmoonlib.util.LooperUtil;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class DownloadResponseBody extends ResponseBody {
    // 实际的待包装响应体
    private ResponseBody responseBody;
    // 进度回调接口
    private DownloadProgressListener progressListener;
    // 包装完成的BufferedSource
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的响应体的contentType
     */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * 重写进行包装source
     */
    @Override
    public BufferedSource source() {
        // The wrapped source is cached, so repeated calls share one buffer and one running total.
        // Building a new wrapper on each call would restart the count at zero.
        if (bufferedSource == null) {
            // 包装
            bufferedSource = Okio.buffer(wrapWithCounter(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 包装
     */
    private Source wrapWithCounter(Source source) {
        return new ForwardingSource(source) {
            // 当前读取字节数
            long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // 读取字节
                long bytesRead = super.read(sink, byteCount);
                if (progressListener != null) {
                    // 累计已读取的字节数，读到末尾(-1)时不累加
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // 实时回调进度，使用主线程扔给UI做处理
                    LooperUtil.call(DownloadResponseBody.this, "downloadStateUI", totalBytesRead, 2);
                }
                return bytesRead;
            }
        };
    }

    /**
     * 主线程中实时回调进度
     * @param progress 进度
     * @param type 回调类型
     */
    protected void downloadStateUI(long progress, int type) {
        if (progressListener != null) {
            if (responseBody == null) return;
            // contentLength can be -1 when the response does not state its size, and the listener
            // receives that value unchanged.
            progressListener.onProgress(progress, responseBody.contentLength(), type);
        }
    }
}
