/*
 * Shows a real-name verification prompt that the user cannot cancel, with three actions. Cancel
 * only dismisses, the verify button dismisses and opens the verification URL in WebViewActivity,
 * and the explanation link opens the why-verify URL while the dialog stays up. show and dismiss
 * keep the shared BaseTag flag matched to whether this prompt is on screen. Each override first
 * asks the Robust patch proxy whether a patch handles the call, and returns at once if it does.
 */
package com.lornelia.netbar.widget.dialog.userAuth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

/**
 * 实名认证界面弹对话框
 */

public class UserAuthDialog extends Dialog {

    /**
     * Robust redirect for this class; when a loaded patch supports a method, that method's own
     * body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so the click handlers can start WebViewActivity.
     */
    private Context context;

    private TextView tvCancel, tvOk,tvWhyAuth;

    public UserAuthDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3160,new Class[]{Bundle.class},Void.TYPE).isSupported){return;}
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requireNonNull throws if the dialog has no window; the transparent background replaces
        // the default window background behind the layout.
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_user_auth);
        // Back press and outside taps do not close it, so one of the three views must be used.
        setCancelable(false);

        tvCancel = findViewById(R.id.tv_auth_cancel);
        tvOk = findViewById(R.id.tv_auth_now);
        tvWhyAuth = findViewById(R.id.tv_why_auth);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3163,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }
              // Goes through the dismiss override below, so the BaseTag flag is cleared too.
              dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3164,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }
            // Dismissing first clears the BaseTag flag before the web page is started.
            dismiss();
            WebViewActivity.startActivity(context, "实名认证", Constant.Url.USER_AUTH_URL, false);
            }
        });

        tvWhyAuth.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3165,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }
             // No dismiss here, so the dialog remains showing under the page and the BaseTag flag
             // stays true.
             WebViewActivity.startActivity(context, "实名认证", Constant.Url.WHY_AUTH_URL, false);
            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3161,new Class[0],Void.TYPE).isSupported){return;}
        super.show();

        // The flag is set only after the superclass has shown the window; if a patch takes over
        // show, neither step runs.
        BaseTag.setIsUserAuthDialgShowIng(true);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3162,new Class[0],Void.TYPE).isSupported){return;}
        super.dismiss();

        // Every close path ends here, including cancel and verify, because both call this
        // override.
        BaseTag.setIsUserAuthDialgShowIng(false);
    }

}
