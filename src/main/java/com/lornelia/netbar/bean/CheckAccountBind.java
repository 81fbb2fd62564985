package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of the partner account bind check; the message tells a first login (no phone bound yet).
 */
public class CheckAccountBind extends BaseResponse {
}
