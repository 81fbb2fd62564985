/*
 * Extends ILoading with a chainable contract for a loading Dialog: the setters return the same
 * interface so configuration can be chained before create builds the Dialog.
 */
package com.lornelia.netbar.widget.loading.dialog;

import android.app.Dialog;

import com.lornelia.netbar.widget.loading.ILoading;

public interface ILoadingDialog extends ILoading {
    /**
     * 设置对话框消息
     */
    ILoadingDialog setMessage(CharSequence message);

    /**
     * 设置对话框是否可取消
     */
    ILoadingDialog setCancelable(boolean cancelable);

    /**
     * 创建Dialog
     */
    Dialog create();
}
