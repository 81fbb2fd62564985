package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of the push registration id upload.
 */
public class Submit extends BaseResponse {
}
