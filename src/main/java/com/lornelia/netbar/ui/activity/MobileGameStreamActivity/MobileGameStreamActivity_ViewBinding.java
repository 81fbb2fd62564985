/*
 * Looks up thirteen views of MobileGameStreamActivity by id under a root view and assigns them to
 * its fields: seven LinearLayouts, four Buttons, a NetSLoadingProgress and an HmcpVideoView.
 * unbind nulls the same thirteen fields and drops its reference to the activity. Binding happens
 * once, in the constructor. A second unbind throws instead of clearing again.
 */
package com.lornelia.netbar.ui.activity.MobileGameStreamActivity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.loading.NetSLoadingProgress;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MobileGameStreamActivity_ViewBinding implements Unbinder {
    /**
     * Passed to every PatchProxy.proxy call in this class, so a Robust patch installed here can
     * take over unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MobileGameStreamActivity target;


    /**
     * Delegates with the decor view, so the lookups search the whole window content.
     */
    public MobileGameStreamActivity_ViewBinding(MobileGameStreamActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MobileGameStreamActivity_ViewBinding(MobileGameStreamActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or has a different view type. The string names
        // the field for that error, which is why mHmyGameView is reported by its field name even
        // though it comes from R.id.hmyGameView.
        target.ly_setting_main = Utils.findRequiredViewAsType(source,
                R.id.ly_setting_main, "field 'ly_setting_main'", LinearLayout.class);
        target.ly_click_view = Utils.findRequiredViewAsType(source,
                R.id.ly_click_view, "field 'ly_click_view'", LinearLayout.class);
        target.ly_quilaty_choose = Utils.findRequiredViewAsType(source,
                R.id.ly_quilaty_choose, "field 'ly_quilaty_choose'", LinearLayout.class);
        target.ly_back_home = Utils.findRequiredViewAsType(source,
                R.id.ly_back_home, "field 'ly_back_home'", LinearLayout.class);
        target.ly_pic_quality = Utils.findRequiredViewAsType(source,
                R.id.ly_pic_quality, "field 'ly_pic_quality'", LinearLayout.class);
        target.ly_logout = Utils.findRequiredViewAsType(source,
                R.id.ly_logout, "field 'ly_logout'", LinearLayout.class);
        target.ly_charge = Utils.findRequiredViewAsType(source,
                R.id.ly_charge, "field 'ly_charge'", LinearLayout.class);
        target.btn_quality_low = Utils.findRequiredViewAsType(source,
                R.id.btn_quality_low, "field 'btn_quality_low'", Button.class);
        target.btn_quality_middle = Utils.findRequiredViewAsType(source,
                R.id.btn_quality_middle, "field 'btn_quality_middle'", Button.class);
        target.btn_quality_high = Utils.findRequiredViewAsType(source,
                R.id.btn_quality_high, "field 'btn_quality_high'", Button.class);
        target.btn_quality_very_high = Utils.findRequiredViewAsType(source,
                R.id.btn_quality_very_high, "field 'btn_quality_very_high'", Button.class);
        target.mLoading = Utils.findRequiredViewAsType(source,
                R.id.mLoading, "field 'mLoading'", NetSLoadingProgress.class);
        target.mHmyGameView = Utils.findRequiredViewAsType(source,
                R.id.hmyGameView, "field 'mHmyGameView'", HmcpVideoView.class);
    }

    @Override
    public void unbind() {
        // When a patch reports isSupported, the patched version has already run, and nothing below
        // is cleared.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copies target into a local before this.target is reset, so the null check and all the
        // clears act on the same object.
        MobileGameStreamActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor set, so the views are not kept alive through the
        // activity. A binding added above must also be added to this list.
        target.ly_setting_main = null;
        target.ly_click_view = null;
        target.ly_quilaty_choose = null;
        target.ly_back_home = null;
        target.ly_pic_quality = null;
        target.ly_logout = null;
        target.ly_charge = null;
        target.btn_quality_low = null;
        target.btn_quality_middle = null;
        target.btn_quality_high = null;
        target.btn_quality_very_high = null;
        target.mLoading = null;
        target.mHmyGameView = null;
    }
}
