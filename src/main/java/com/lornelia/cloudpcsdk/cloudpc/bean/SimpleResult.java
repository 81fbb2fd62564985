package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

/**
 * An answer that carries nothing but its status and message.
 */
public class SimpleResult extends BaseResponse {
}
