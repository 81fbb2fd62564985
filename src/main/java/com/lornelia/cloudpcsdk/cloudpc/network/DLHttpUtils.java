/*
 * Builder fixes the context, the service type and the spinner choice. request then runs any call
 * whose answer extends BaseResponse and delivers the result to one ResponseCallback. Showing and
 * dismissing the spinner both depend on the same context and flag, so every request that shows it
 * also hides it.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.content.Context;

import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a platform request and sorts the answer: an envelope with status 200 goes to onSuccess,
 * any other to onFail with its message and status, and no answer to onFail with a readable
 * message and -1. With showLoading the context's spinner is up while the request runs.
 */
public class DLHttpUtils {

    /** Which platform service the requests go to. */
    public static final int TYPE_API = 0;
    /**
     * mType only appears in the debug log next to each request's address; the target of a request
     * comes from the Call it is given.
     */
    public static final int TYPE_OPEN = 2;

    private final Context mContext;
    private final int mType;
    private final boolean mShowLoading;

    private DLHttpUtils(Builder builder) {
        mContext = builder.context;
        mType = builder.type;
        mShowLoading = builder.showLoading;
    }

    public static class Builder {
        private final Context context;
        private final int type;
        /**
         * The spinner is on unless thisShowLoading(false) is called before build.
         */
        private boolean showLoading = true;

        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public Builder thisShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public DLHttpUtils build() {
            return new DLHttpUtils(this);
        }
    }

    public void getQueueInfo(HashMap<String, String> params, ResponseCallback callback) {
        // Runs through the same sorting, so a non-200 envelope reaches onFail.
        request(RetrofitUtil.createApi().getQueueInfo(params), callback);
    }

    public <T extends BaseResponse> void request(Call<T> call, final ResponseCallback callback) {
        // A null context disables the spinner even when showLoading is set.
        if (mShowLoading && mContext != null) {
            DlLoadingUtil.generate(mContext).show();
        }
        DebugLogger.debug("DLHttpUtils", "service " + mType + ": " + call.request().url());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                stopLoading();
                // With no callback the request still runs and the spinner is dismissed, but the
                // answer is dropped.
                if (callback == null) {
                    return;
                }
                T body = response.body();
                // For example, HTTP 200 with status 401 goes to onFail with the envelope's message
                // and 401, while HTTP 500 gives the generic server-error text and 500.
                if (response.isSuccessful() && body != null) {
                    if (body.isSuccess()) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFail(body.getMsg(), body.getStatus());
                    }
                } else {
                    callback.onFail(text(R.string.dl_server_err), response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                stopLoading();
                if (callback != null) {
                    callback.onFail(DLException.getException(mContext, t).getExceptionMsg(), -1);
                }
            }
        });
    }

    private void stopLoading() {
        if (mShowLoading && mContext != null) {
            DlLoadingUtil.generate(mContext).dismiss();
        }
    }

    private String text(int resId) {
        // Gives empty text when there is no context, so this path never hands onFail a null.
        return mContext == null ? "" : mContext.getString(resId);
    }
}
