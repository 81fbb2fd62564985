/*
 * Connects seventeen fields of PrivateSettingActivity to views found by resource id, and later
 * clears them. The constructor looks up each view in a root view, or in the window's decor view
 * when none is given, and writes it straight into the activity's fields. unbind is meant to run
 * once when the views are no longer needed. After it, every bound field is null and a second call
 * throws.
 */
package com.lornelia.netbar.ui.activity.privatesetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivateSettingActivity_ViewBinding implements Unbinder {
    /**
     * Passed to PatchProxy by unbind; when the returned result reports isSupported, unbind returns
     * at once without clearing anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind
     * is detected.
     */
    private PrivateSettingActivity target;

    /**
     * Searches the whole window, so this form works only after the activity's content view has
     * been set; before that every required lookup fails.
     */
    public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the quoted field if the id is absent
        // from source or the view is of another class, so a layout missing any of these ids cannot
        // be bound at all.
        target.mRuleCamera = Utils.findRequiredViewAsType(source, R.id.tv_private_camera, "field 'mRuleCamera'", TextView.class);
        target.mRuleRecord = Utils.findRequiredViewAsType(source, R.id.tv_private_record, "field 'mRuleRecord'", TextView.class);
        target.mRuleWrite = Utils.findRequiredViewAsType(source, R.id.tv_private_write, "field 'mRuleWrite'", TextView.class);
        target.mRuleState = Utils.findRequiredViewAsType(source, R.id.tv_private_state, "field 'mRuleState'", TextView.class);
        target.mRuleNofication = Utils.findRequiredViewAsType(source, R.id.tv_private_notifation, "field 'mRuleNofication'", TextView.class);
        target.mGoNofic = Utils.findRequiredViewAsType(source, R.id.private_menu_notifacation, "field 'mGoNofic'", TextView.class);
        target.mGoPhoto = Utils.findRequiredViewAsType(source, R.id.private_menu_photo, "field 'mGoPhoto'", TextView.class);
        target.mGoRecord = Utils.findRequiredViewAsType(source, R.id.private_menu_record, "field 'mGoRecord'", TextView.class);
        target.mGoState = Utils.findRequiredViewAsType(source, R.id.private_menu_state, "field 'mGoState'", TextView.class);
        target.mGoWrite = Utils.findRequiredViewAsType(source, R.id.private_menu_write, "field 'mGoWrite'", TextView.class);
        target.mLyCamera = Utils.findRequiredViewAsType(source, R.id.ly_photo, "field 'mLyCamera'", LinearLayout.class);
        target.mLyRecord = Utils.findRequiredViewAsType(source, R.id.ly_record, "field 'mLyRecord'", LinearLayout.class);
        target.mLyWrite = Utils.findRequiredViewAsType(source, R.id.ly_write, "field 'mLyWrite'", LinearLayout.class);
        target.mLyState = Utils.findRequiredViewAsType(source, R.id.ly_state, "field 'mLyState'", LinearLayout.class);
        target.mLyNotific = Utils.findRequiredViewAsType(source, R.id.ly_notific, "field 'mLyNotific'", LinearLayout.class);
        // The title bar and check box are found the same way as the text views; the quoted text
        // only feeds the error message.
        target.myTitleBar = Utils.findRequiredViewAsType(source,
            R.id.title_bar, "field 'myTitleBar'", DLTitleBar.class);
        target.settingAct_item_checkBox = Utils.findRequiredViewAsType(source,
            R.id.settingAct_item_checkBox, "field 'settingAct_item_checkBox'", CheckBox.class);
    }

    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copied to a local so the field can be nulled before the activity's own fields are
        // cleared.
        PrivateSettingActivity target = this.target;
        if (target != null) {
            // Nulling this first makes any later call fall through to the exception below.
            this.target = null;
            target.mRuleCamera = null;
            target.mRuleRecord = null;
            target.mRuleWrite = null;
            target.mRuleState = null;
            target.mRuleNofication = null;
            target.mGoNofic = null;
            target.mGoPhoto = null;
            target.mGoRecord = null;
            target.mGoState = null;
            target.mGoWrite = null;
            target.mLyCamera = null;
            target.mLyRecord = null;
            target.mLyWrite = null;
            target.mLyState = null;
            target.mLyNotific = null;
            target.myTitleBar = null;
            target.settingAct_item_checkBox = null;
            return;
        }
        // Reached when unbind runs again after an earlier call has already cleared the bindings.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
