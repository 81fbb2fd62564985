/*
 * Wraps one DLMainRequest call. onBefore is called first and may open a loading dialog, then
 * exactly one of onResponse or onFailure closes the dialog and routes the result. A successful
 * body goes to onSuccess, unless its BaseResponse status marks a refusal. Every failure path ends
 * in onFail with a text and a code, and subclasses override only onSuccess and, when needed,
 * onFail.
 */
package com.lornelia.netbar.base;

import android.app.Activity;
import android.content.Context;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback of DLMainRequest: shows the loading dialog while the call runs (when asked to), hands
 * the parsed body to onSuccess, and reports the server's refusal (its message and status), a missing
 * body, an HTTP error or a failed call to onFail with a text and a code.
 */
public abstract class ResponseCallback<T> {

    /** Code passed to onFail when the call itself failed (no HTTP answer). */
    public static final int CODE_REQUEST_FAIL = -1;
    /** Code passed to onFail when the server answered without a body. */
    public static final int CODE_EMPTY_BODY = -2;

    /**
     * This is set through isShowLoading() before onBefore runs, and it defaults to false.
     */
    private boolean mShowLoading;
    /**
     * This is non-null only between a shown dialog and hideLoading(), so the dialog is dismissed
     * once.
     */
    private LoadingViewUtil mLoading;

    public void isShowLoading(boolean showLoading) {
        this.mShowLoading = showLoading;
    }

    /**
     * This must run before the call starts, or no dialog is shown and hideLoading() finds nothing
     * to close.
     */
    public void onBefore(Context context) {
        // The dialog needs a window: only an Activity context shows it.
        if (mShowLoading && context instanceof Activity) {
            mLoading = LoadingViewUtil.generate(context);
            mLoading.show();
        }
    }

    public void onResponse(Call<T> call, Response<T> response) {
        hideLoading();
        if (response.isSuccessful()) {
            T body = response.body();
            // The envelope check comes before the null check, so a refused body never reaches
            // onSuccess. For example, a status of 401 goes to onFail with the server's message and
            // 401, while 202 or 0 goes on to onSuccess.
            if (body instanceof BaseResponse && isRefusal(((BaseResponse) body).getStatus())) {
                onFail(((BaseResponse) body).getMessage(), ((BaseResponse) body).getStatus());
            } else if (body != null) {
                onSuccess(body);
            } else {
                // HTTP succeeded but the body was empty, so the generic server error text is
                // paired with CODE_EMPTY_BODY.
                onFail(getString(R.string.server_err), CODE_EMPTY_BODY);
            }
        } else {
            // For example, an HTTP 500 gives the server error text followed by " 500", with the
            // code 500.
            onFail(getString(R.string.server_err) + " " + response.code(), response.code());
        }
    }

    public void onFailure(Call<T> call, Throwable t) {
        hideLoading();
        // The exception's own message is preferred, and the network error text is used when there
        // is no throwable or it has no message.
        String message = t != null && t.getMessage() != null ? t.getMessage() : getString(R.string.net_err);
        onFail(message, CODE_REQUEST_FAIL);
    }

    public abstract void onSuccess(T data);

    /**
     * This is a no-op by default, so a caller that does not override it ignores failures silently.
     */
    public void onFail(String message, int code) {
    }

    /**
     * A refusal is an answer whose envelope carries a status outside 2xx: the callers act on 200 and on
     * the other 2xx answers in onSuccess (ConnectModel.doHMYLogout leaves at once on 202). A body without a
     * status (0) is no envelope.
     */
    private static boolean isRefusal(int status) {
        // Trace: 0 gives false, 200 and 299 give false, while 199, 300 and 404 give true.
        return status != 0 && (status < 200 || status >= 300);
    }

    private void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * This uses the application context, so the texts resolve even after the calling screen is
     * gone.
     */
    private static String getString(int resId) {
        return DLApplication.getAppContext().getString(resId);
    }
}
