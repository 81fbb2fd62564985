/*
 * Keeps one process-wide queue of dialog requests with at most one dialog showing. requestShow
 * drops null or duplicate-tag requests, queues the rest and starts showNext when nothing is
 * showing. Each shown dialog's dismiss listener calls onDialogDismissed, which clears the showing
 * slot and shows the next request. Requests whose activity is finishing, or whose dialog fails to
 * create or show, are skipped.
 */
package com.lornelia.netbar.widget.dialog.single.manger;

import android.content.DialogInterface;

import com.lornelia.netbar.widget.dialog.single.SingleDialog;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Shows single dialogs one at a time: a request made while another dialog is on screen waits in line
 * and is shown when that one closes. A request whose tag is already showing or waiting is dropped.
 */
public class DialogsManager {

    private static final DialogsManager INSTANCE = new DialogsManager();

    private final LinkedList<DialogWrapper> queue = new LinkedList<>();
    private DialogWrapper showingWrapper;
    /**
     * Non-null exactly while a dialog from this queue is on screen; requestShow only starts
     * showNext when it is null.
     */
    private SingleDialog showingDialog;

    private DialogsManager() {
    }

    public static DialogsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestShow(DialogWrapper wrapper) {
        if (wrapper == null || wrapper.getDialog() == null) {
            return;
        }
        // A showing dialog whose activity is finishing or destroyed is forgotten, so new requests
        // are not held back waiting for its dismiss.
        if (showingWrapper != null && showingWrapper.getDialog().getContext() instanceof android.app.Activity
                && (((android.app.Activity) showingWrapper.getDialog().getContext()).isFinishing()
                || ((android.app.Activity) showingWrapper.getDialog().getContext()).isDestroyed())) {
            // the screen of the dialog on show is gone, and its dialog with it
            showingWrapper = null;
            showingDialog = null;
        }
        // Tagged requests are checked against the showing one and the queue; a null tag is never
        // treated as a duplicate.
        if (wrapper.getTag() != null && hasTag(wrapper.getTag())) {
            return;
        }
        queue.add(wrapper);
        if (showingDialog == null) {
            showNext();
        }
    }

    private boolean hasTag(String tag) {
        if (showingWrapper != null && tag.equals(showingWrapper.getTag())) {
            return true;
        }
        for (DialogWrapper waiting : queue) {
            if (tag.equals(waiting.getTag())) {
                return true;
            }
        }
        return false;
    }

    private synchronized void showNext() {
        while (!queue.isEmpty()) {
            DialogWrapper next = queue.poll();
            SingleDialog dialog;
            try {
                dialog = next.getDialog().create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        onDialogDismissed((SingleDialog) d);
                    }
                });
                if (next.getDialog().getContext() instanceof android.app.Activity
                        && ((android.app.Activity) next.getDialog().getContext()).isFinishing()) {
                    // A request whose activity is finishing is dropped, and the loop tries the
                    // next.
                    continue;
                }
                showingWrapper = next;
                showingDialog = dialog;
                dialog.show();
                return;
            } catch (RuntimeException e) {
                // the window could not be shown (its activity is gone): go on with the next one
                showingWrapper = null;
                showingDialog = null;
            }
        }
    }

    private synchronized void onDialogDismissed(SingleDialog dialog) {
        // A dismiss from a dialog no longer tracked, such as one cleared in requestShow, must not
        // start another dialog while a newer one is showing.
        if (dialog != showingDialog) {
            return;
        }
        showingDialog = null;
        showingWrapper = null;
        showNext();
    }
}
