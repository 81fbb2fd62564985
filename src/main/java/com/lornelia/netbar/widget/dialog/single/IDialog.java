/*
 * Declares the dialog handle and the callbacks that SingleDialog passes to its builder's
 * listeners: building the view, loading data before showing, button taps and the load result.
 */
package com.lornelia.netbar.widget.dialog.single;

import android.view.View;

/**
 * A dialog made by {@link SingleDialog.Builder}, as its listeners see it.
 */
public interface IDialog {

    void dismiss();

    /** Called once the dialog's view exists, to fill it in and hook up its buttons. */
    interface OnBuildListener {
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }

    /**
     * For a dialog that waits for its data (e.g. an ad picture): fill the view and report through the
     * listener; the dialog appears on success and closes on failure.
     */
    interface OnLoadDataBuildListener {
        /**
         * The view arrives while the dialog is still invisible; it stays so until success is
         * reported through the third argument.
         */
        void OnLoadDataBuild(IDialog dialog, View view, loadDataListener listener);
    }

    /** A tap on one of the default layout's buttons. */
    interface OnClickListener {
        void onClick(IDialog dialog);
    }

    /** How the data of a waiting dialog came out. */
    interface loadDataListener {
        void onLoadSuccess();

        void onLoadFailed();
    }
}
