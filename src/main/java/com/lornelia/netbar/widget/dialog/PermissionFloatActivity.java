/*
 * Runs a title-less Activity from dialog_float_permission with close, cancel and open controls;
 * ButterKnife fills the three view fields through the matching _ViewBinding class. onCreate also
 * writes false under the key_float_home_show_state preference. Each click finishes the activity
 * and logs a DLAnalyUtil event whose code identifies the control. The open control first calls a
 * Utils helper chosen by API level. onDestroy resets BaseTag.ifShowingFloatDialog, and entry and
 * exit both play the in/out animation pair.
 */
package com.lornelia.netbar.widget.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionFloatActivity extends Activity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView mIvClose;
    Button mBtnCannel;
    Button mBtnOpen;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3078, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must come before setContentView, which is why it precedes even super.onCreate here;
        // requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_permission);
        // Binding must follow setContentView so the ids resolve; the listener calls below would
        // throw NullPointerException on unbound fields.
        ButterKnife.bind(this);
        // From KitKat the status bar is made translucent; older releases lack that flag, so the
        // window goes fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mIvClose.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
        // Written as soon as the prompt is created, whichever control is pressed later.
        SPController.getInstance().setBooleanValue("key_float_home_show_state", false);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3079, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close_queue_dialog:
                // Codes 4, 5 and 6 mark close, open and cancel under one event. Logging after
                // finish in the other branches still works, because finish only schedules the
                // close.
                DLAnalyUtil.put(this, "game_floating", "connect_queue_act", "4");
                finish();
                break;
            case R.id.cancelOpen:
                finish();
                DLAnalyUtil.put(this, "game_floating", "connect_queue_act", "6");
                break;
            case R.id.open:
                // API 23 (M) and above use start6FloatPermission; older releases use
                // start4FloatPermission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Utils.start6FloatPermission(this);
                } else {
                    Utils.start4FloatPermission(this);
                }
                finish();
                DLAnalyUtil.put(this, "game_floating", "connect_queue_act", "5");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Resetting in onDestroy covers every exit, including a system-initiated destroy, not only
        // the button paths.
        BaseTag.ifShowingFloatDialog = false;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Called after super.finish() so the custom exit animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
    }
}
