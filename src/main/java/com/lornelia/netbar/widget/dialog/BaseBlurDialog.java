/*
 * A plain Dialog subclass whose constructor only forwards the context and theme resource to
 * Dialog.
 */
package com.lornelia.netbar.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseBlurDialog extends Dialog{

    public BaseBlurDialog(Context context, int res) {
        super(context, res);
    }
}
