/*
 * Fetches the products of the queue for one product code and passes them to the view. The request
 * is signed over the stored user name and the code, runs without a loading indicator, and a
 * failure only goes to the debug log. The view is never told of an error.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import com.lornelia.cloudpcsdk.cloudpc.bean.Products;
import com.lornelia.cloudpcsdk.cloudpc.contract.QueueContract;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the queue page: loads the products of the queue the user waits in.
 */
public class WaitPresenter extends BasePresenter<QueueContract.QueueWaitView> {

    public void loadQueueInfo(String productCode) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PrefUtil.get(getContext(), "UserPhoneNum", ""));
        map.put("productcode", productCode == null ? "" : productCode);
        // Unlike the other queue requests, this map carries no token; auth is signed over uname
        // and productcode only.
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildParamString(map)));
        // No loading indicator, so the queue page stays usable while the list loads.
        new DLHttpUtils.Builder(getContext(), DLHttpUtils.TYPE_API).thisShowLoading(false).build()
                .request(RetrofitUtil.createApi().getQueueProducts(map), new ResponseCallback() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(BaseResponse response) {
                        // The unchecked cast matches the return type of getQueueProducts. Null
                        // data leaves the view untouched, just as an absent view does.
                        List<Products> products = ((ApiResponse<List<Products>>) response).getData();
                        if (mView != null && products != null) {
                            mView.showProducts(products);
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        // Only logged, with the code before the message; the page keeps whatever
                        // it showed before.
                        DebugLogger.debug("WaitPresenter", "queue products: " + code + " " + msg);
                    }
                });
    }
}
