/*
 * Base for models, giving them a toast helper that needs a caller-supplied Context.
 */
package com.lornelia.netbar.base;

import android.content.Context;

import com.lornelia.netbar.widget.DLToast;

public class BaseModel{

    public void toast(Context context, String msg) {
        DLToast.getInsance(context).toast(msg);
    }



}
