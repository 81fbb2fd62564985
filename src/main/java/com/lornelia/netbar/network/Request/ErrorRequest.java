/*
 * Request type for the error-log service. Its base URL is always the fixed error host, whatever
 * the app_host preference says, and uploadError sends a map through the ErrorApi proxy using
 * execute below.
 */
package com.lornelia.netbar.network.Request;

import io.reactivex.Observable;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.RxHelper;
import com.lornelia.netbar.network.api.ErrorApi;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

import java.util.HashMap;

public class ErrorRequest extends BaseRequest<ErrorRequest> {

    private final ErrorApi mApi = build().getApi(ErrorApi.class);
    public static final String HostRelease = "http://error-log.host.example:2011/";
    @Override
    protected Class getApiClass() {
        return ErrorApi.class;
    }


    public void execute(Observable observable, DataCallback callback){
        // When offline the request is not made: the loading dialog is closed, a no-network toast
        // is shown, and the callback is never called.
        if(!NetUtil.isNetAvailable(DLApplication.getAppContext())){

            LoadingDialog.cancel();
            ToastUtils.show(DLApplication.getAppContext().getString(com.lornelia.netbar.R.string.no_net));

            return;
        }

        observable.compose(RxHelper.<BaseResponse>handlerResult(mActivityLifecycle, mPublishSubject))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(callback);

    }

    @Override
    public String getApiEnvironment() {
        return HostRelease;
    }

    public void uploadError(HashMap map,DataCallback<BaseResponse> callback){
        execute(mApi.uploadErr(map),callback);
    }


}
