package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of the login log upload.
 */
public class Log extends BaseResponse {
}
