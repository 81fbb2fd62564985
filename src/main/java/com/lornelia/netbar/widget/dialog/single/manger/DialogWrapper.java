/*
 * Pairs a SingleDialog builder with an optional tag; the tag is fixed at construction and stays
 * null with the one-argument constructor, while the builder can be swapped later through
 * setDialog.
 */
package com.lornelia.netbar.widget.dialog.single.manger;

import com.lornelia.netbar.widget.dialog.single.SingleDialog;

public class DialogWrapper {

    private SingleDialog.Builder dialog;
    private String tag;

    public DialogWrapper(SingleDialog.Builder dialog) {
        this.dialog = dialog;
    }

    public DialogWrapper(SingleDialog.Builder dialog, String tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    public SingleDialog.Builder getDialog() {
        return dialog;
    }

    public String getTag() {
        return tag;
    }

    public void setDialog(SingleDialog.Builder dialog) {
        this.dialog = dialog;
    }
}
