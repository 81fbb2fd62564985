package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

/**
 * Answer to storing the net-bar line choice on the server.
 */
public class ServerIdc extends BaseResponse {
}
