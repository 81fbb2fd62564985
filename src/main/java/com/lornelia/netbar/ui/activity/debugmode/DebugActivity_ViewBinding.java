/*
 * Links DebugActivity's two annotated fields to the views with matching IDs under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. findRequiredViewAsType looks up each ID and casts the view to the field's widget
 * type, using the quoted field name to describe the failure.
 */
package com.lornelia.netbar.ui.activity.debugmode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

public class DebugActivity_ViewBinding implements Unbinder {
    private DebugActivity target;

    public DebugActivity_ViewBinding(DebugActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DebugActivity_ViewBinding(DebugActivity target, View source) {
        this.target = target;

        target.mEtActivationCode = Utils.findRequiredViewAsType(source, R.id.et_activation_code, "field 'mEtActivationCode'", EditText.class);
        target.mBtnOpenDebug = Utils.findRequiredViewAsType(source, R.id.btn_open_debug, "field 'mBtnOpenDebug'", Button.class);
    }

    @Override
    public void unbind() {
        DebugActivity target = this.target;
        // Unbinding works once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtActivationCode = null;
        target.mBtnOpenDebug = null;
    }
}
