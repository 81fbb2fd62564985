/*
 * Downloads one URL with OkHttp into the download directory and reports the outcome to a
 * DownloadListener. create() stores the URL. download() builds a new client whose network
 * interceptor wraps the response body in a DownloadResponseBody bound to the same listener, then
 * enqueues a GET. The callback streams a successful body to the path from getSavePath and reports
 * Complete. A failed call, a non-2xx status or any exception while writing reports Error with zero
 * sizes.
 */
package com.lornelia.netbar.utils.downLoad;

import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownload {

    private OkHttpClient mOkHttpClient;
    private String mUrl;
    private DownloadResponseBody mResponseBody;

    private FileDownload(String url) {
        mUrl = url;
    }

    public static FileDownload create(String url) {
        return new FileDownload(url);
    }

    /**
     * A new client is built on every download call, replacing mOkHttpClient and, with it, the
     * listener the interceptor uses.
     */
    private void initOkHttp(final DownloadListener listener) {

        mOkHttpClient = new OkHttpClient.Builder()//创建 OkHttpClient 对象。
                .retryOnConnectionFailure(false)
                .connectTimeout(10000, TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor(){
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response proceed = chain.proceed(chain.request());
                        if (proceed == null)
                            return null;
                        // mResponseBody is overwritten for each network response, so it holds only
                        // the latest wrapped body.
                        mResponseBody = new DownloadResponseBody(proceed.body(),listener);
                        return proceed.newBuilder().body(mResponseBody).build();
                    }
                })
                .build();
    }


    public void download(final DownloadListener listener) {

        initOkHttp(listener);

        Request request = new Request.Builder()//创建 Request。
                //设置URL。
                .url(mUrl)
                .build();//使用 GET 方法，因此不需要为 Request 配置请求方法。
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own background thread, so the listener's Error and
        // Complete calls arrive off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null)
                    listener.downloadState(0, 0, DownloadListener.State_Error);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response == null || !response.isSuccessful()) {
                    if (listener != null)
                        listener.downloadState(0, 0, DownloadListener.State_Error);
                    return;
                }
                copyFile(response,listener);
            }
        });

    }

    private void copyFile(Response response,DownloadListener listener){
        // An existing file at the path is deleted first, so each download replaces an earlier one
        // with the same name.
        File file = new File(getSavePath(mUrl));
        if (file.exists())
            file.delete();
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            // contentLength is -1 when the length is unknown, and that value is then reported as
            // both sizes on completion.
            long contentLength = response.body().contentLength();

            is = response.body().byteStream();
            fos = new FileOutputStream(new File(getSavePath(mUrl)));
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Complete is sent only after the last chunk is written and flushed; the finally block
            // then closes output before input and ignores close errors.
            if (listener != null)
                listener.downloadState(contentLength, contentLength, DownloadListener.State_Complete);

        } catch (Exception e) {
            if (listener != null)
                listener.downloadState(0, 0, DownloadListener.State_Error);
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 保存文件路径
     *
     * @return
     */
    public static String getSavePath(String mUrl) {
        // A null or empty URL yields an empty path.
        if (mUrl != null && !mUrl.equals("")) {
            // The name is the text after the last slash, so a URL ending in /a/app.apk gives
            // app.apk. With no slash, lastIndexOf gives -1 and the whole URL is used. A trailing
            // slash leaves an empty name, which becomes the current time in milliseconds plus
            // .apk.
            String filename = mUrl.substring(mUrl.lastIndexOf("/") + 1);
            filename = TextUtils.isEmpty(filename) ? System.currentTimeMillis()
                    + ".apk" : filename;
            // FileUtils.createDir is called on every call, before the path is returned.
            FileUtils.createDir(DLApplication.DownloadDir);
            return DLApplication.DownloadDir + filename;
        } else {
            return "";
        }
    }

}
