/*
 * Builds a loading dialog through a pluggable factory and keeps a static reference to the single
 * one on screen. show first cancels whatever is showing, creates a fresh Dialog from the factory
 * with this object's settings, and records itself as current. dismiss and the static cancel clear
 * that reference again. The reference is read and swapped under the class lock, while dialog calls
 * happen outside it.
 */
package com.lornelia.netbar.widget.loading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.widget.loading.factory.DialogFactory;
import com.lornelia.netbar.widget.loading.factory.MaterialDialogFactory;

/**
 * The older screens' loading dialog: {@code LoadingDialog.make(context).show()} shows a spinner
 * (from a {@link DialogFactory}, by default the material spinner), {@code LoadingDialog.cancel()} takes
 * away whichever loading dialog is on screen. Only one is shown at a time.
 */
public class LoadingDialog implements ILoadingDialog {

    /**
     * The instance whose dialog is on screen, or null. It is shared by all instances so that
     * cancel can reach it without a handle.
     */
    private static LoadingDialog current;

    private final Context context;
    @SuppressWarnings("rawtypes")
    private final DialogFactory factory;
    private CharSequence message;
    private boolean cancelable = false;
    private Dialog dialog;

    @SuppressWarnings("rawtypes")
    private LoadingDialog(Context context, DialogFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    public static LoadingDialog make(Context context) {
        return make(context, new MaterialDialogFactory());
    }

    @SuppressWarnings("rawtypes")
    public static LoadingDialog make(Context context, DialogFactory factory) {
        return new LoadingDialog(context, factory);
    }

    /** Takes away the loading dialog on screen, if any. */
    public static void cancel() {
        LoadingDialog showing;
        // The reference is taken and cleared in one locked step, and dismiss runs only after the
        // lock is released.
        synchronized (LoadingDialog.class) {
            showing = current;
            current = null;
        }
        if (showing != null) {
            showing.dismiss();
        }
    }

    @Override
    public ILoadingDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    public ILoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog create() {
        // Each call builds a new Dialog; create never reuses one already shown.
        Dialog created = factory.onCreateDialog(context);
        if (!TextUtils.isEmpty(message)) {
            factory.setMessage(created, message);
        }
        // Cancelable controls only the back key; a tap outside never closes the spinner.
        created.setCancelable(cancelable);
        created.setCanceledOnTouchOutside(false);
        // Zero means the factory gives no window animation, so the default one stays.
        int animation = factory.getAnimateStyleId();
        if (animation != 0 && created.getWindow() != null) {
            created.getWindow().setWindowAnimations(animation);
        }
        return created;
    }

    /** Shows the spinner, replacing one already on screen; nothing when the activity is closing. */
    @Override
    public void show() {
        // Showing a dialog for an activity that is finishing can fail, so the call is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // cancel dismisses any spinner on screen, including an earlier one from this same
        // instance, before the new one is made.
        cancel();
        dialog = create();
        dialog.show();
        synchronized (LoadingDialog.class) {
            current = this;
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone
            }
            dialog = null;
        }
        synchronized (LoadingDialog.class) {
            // Clears the shared reference only when it still points here, so dismissing an old
            // instance leaves a newer spinner's record alone.
            if (current == this) {
                current = null;
            }
        }
    }
}
