/*
 * Shows the same floating-permission prompt as PermissionFloatActivity, but from
 * activity_permission_float_queue, with no analytics and without touching the saved home-show
 * preference. Close and cancel both just finish. Open calls the Utils permission helper for the
 * current API level and then finishes. onDestroy resets BaseTag.ifShowingFloatDialog, and finish
 * plays the shared exit animation.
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

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionFloatQueueActivity extends Activity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView mIvClose;
    Button mBtnCannel;
    Button mBtnOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3083, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must run before content is set; requesting a window feature afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_float_queue);
        // Needs the content view in place, or the three fields stay null and the listener setup
        // below fails.
        ButterKnife.bind(this);
        // KitKat and later get a translucent status bar; earlier versions fall back to fullscreen.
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
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3084, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            // The close icon and the cancel button share one branch; both only dismiss the prompt.
            case R.id.iv_close_queue_dialog:
            case R.id.cancelOpen:
                finish();
                break;
            case R.id.open:
                // API 23 (M) and up call start6FloatPermission; below that, start4FloatPermission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Utils.start6FloatPermission(this);
                }else {
                    Utils.start4FloatPermission(this);
                }
                // Finishing right after the helper call removes this prompt whether or not the
                // permission is granted.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Reset here so every way the activity ends clears the flag.
        BaseTag.ifShowingFloatDialog = false;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Placed after super.finish() so this transition overrides the default exit animation.
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
    }
}
