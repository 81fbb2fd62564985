/*
 * Groups the callbacks the queue screens implement. The wait view takes the product list, the
 * assist view hears whether switching succeeded, and the phone-binding view supplies a context and
 * shows texts.
 */
package com.lornelia.cloudpcsdk.cloudpc.contract;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.bean.Products;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;

import java.util.List;

/**
 * Views of the queue screens.
 */
public class QueueContract {

    public interface QueueWaitView {
        void showProducts(List<Products> productsList);
    }

    public interface QueueAssistView {
        void onQueueAssistResult(boolean isSuccess, SetQueueAssistRes res, String message);
    }

    public interface BindPhoneView {
        Context getContext();

        void showToast(String msg);

        void setVerifyCodeText(String text);
    }
}
