/*
 * LogUploader calls one of these per answered request, passing the parsed body on success.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;

/**
 * Outcome of a log upload.
 */
public interface OnLogListener {
    void onLogSuccess(SimpleResult result);

    void onLogFailed(DLFailLog failLog);
}
