/*
 * Callback for an upload of reachable lines: onSuccess gets the parsed list of SelectedIdcData
 * along with two flags about the upload, and onFail gets a message and whether to show it.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;

import java.util.List;

public interface OnUploadUseableListener {
    /**
     * The server's choice of lines for the reachable ones uploaded.
     */
    void onSuccess(ApiResponse<List<SelectedIdcData>> res, String msg, boolean isAuto, boolean isFromTest);

    void onFail(boolean isShowToast, String msg);
}
