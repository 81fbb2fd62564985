/*
 * Callback for a line-list request: onSuccess hands over the resource groups, and onFail passes a
 * message and whether to show it.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;

public interface OnGetTestServerListListener {
    /**
     * isHandSet: the list was asked for by the user (not by an automatic check).
     */
    void onSuccess(TestServerDelayData data, boolean isHandSet);

    void onFail(boolean isShowToast, String msg);
}
