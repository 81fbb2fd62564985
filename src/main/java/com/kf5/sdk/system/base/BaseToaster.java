/*
 * Base for helpers that keep a context and show short toasts, skipping null or empty messages and
 * a null context.
 */
package com.kf5.sdk.system.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public abstract class BaseToaster {
    protected Context context;

    public BaseToaster(Context context) {
        this.context = context;
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
