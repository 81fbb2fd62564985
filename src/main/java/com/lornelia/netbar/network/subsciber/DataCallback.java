/*
 * Base RxJava observer for requests whose result is a BaseResponse, mapping stream events onto
 * subclass hooks: subscribe goes to onBefore, each item to preParseResponse, completion to
 * onAfter, and errors to onFail after ExceptionHandle converts them. A null item becomes a
 * failure, and any exception thrown by onSuccess is reported to onFail with the server_err string.
 * onBefore and onAfter do nothing unless overridden.
 */
package com.lornelia.netbar.network.subsciber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

/*****
 *
 * 客户端回调
 */
public abstract class DataCallback<T extends BaseResponse> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onBefore(d);
    }

    @Override
    public void onNext(T t) {
        preParseResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        preError(e);
    }

    @Override
    public void onComplete() {
        onAfter();
    }

    public abstract void onFail(ApiException e);

    public abstract void onSuccess(T data);

    public void onBefore(Disposable d) {
    }

    public void onAfter() {
    }


    public void preParseResponse(T data) {
        try {
            if (null == data) {
                onFail(ExceptionHandle.parseEcception(new NullPointerException("响应数据为空！！！")));
            } else {
                    onSuccess(data);
            }

        } catch (Exception e) {
                ApiException apiException = new ApiException().setMessage(DLApplication.getAppContext().getString(R.string.server_err));
                onFail(apiException);
        }
    }

    private void preError(Throwable e) {
        // The shared loading dialog is closed only on this error path; on success, closing any
        // loading UI is left to the subclass.
        LoadingDialog.cancel();
        ApiException apiException = ExceptionHandle.parseEcception(e);
        onFail(apiException);
    }


}
