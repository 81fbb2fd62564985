/*
 * Binds DialogFactory to LoadingDialog: each onCreateDialog call builds a new LoadingDialog, and
 * messages are routed to its hint text.
 */
package com.lornelia.netbar.widget.loading.factory;

import android.content.Context;

import com.lornelia.netbar.widget.dialog.LoadingDialog;

public class MaterialDialogFactory implements DialogFactory<LoadingDialog> {
    @Override
    public int getAnimateStyleId() {
        // Zero is returned as the style id.
        return 0;
    }

    @Override
    public LoadingDialog onCreateDialog(Context context) {
        return new LoadingDialog(context);
    }

    @Override
    public void setMessage(LoadingDialog dialog, CharSequence message) {
        // A null message is passed on as null rather than becoming the text "null".
        dialog.setHint(message == null ? null : message.toString());
    }
}
