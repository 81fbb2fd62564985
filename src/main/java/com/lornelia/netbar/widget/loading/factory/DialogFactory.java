/*
 * Abstracts how a Dialog subtype D is built, how a message is pushed into an existing instance,
 * and which animation style resource goes with it.
 */
package com.lornelia.netbar.widget.loading.factory;

import android.app.Dialog;
import android.content.Context;

public interface DialogFactory<D extends Dialog> {
    /**
     * 创建Dialog
     */
    D onCreateDialog(Context context);

    /**
     * 设置Dialog消息
     */
    void setMessage(D dialog, CharSequence message);

    /**
     * 获取动画资源对应的ID
     */
    int getAnimateStyleId();
}
