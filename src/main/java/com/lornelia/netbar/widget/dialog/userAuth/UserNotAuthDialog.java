/*
 * Shows a cancelable notice that the user is not verified. One button only dismisses it, and the
 * other dismisses it and then opens the why-verify URL in WebViewActivity. Unlike UserAuthDialog
 * it touches no shared flag, so show and dismiss only put the Robust patch check in front of the
 * default Dialog behavior.
 */
package com.lornelia.netbar.widget.dialog.userAuth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

/**
 * 用户未实名认证提示弹框，可跳转到实名认证说明页
 */

public class UserNotAuthDialog extends Dialog {

    /**
     * Robust redirect; a patch that supports a method here causes its original body to be skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Needed to start WebViewActivity from the click handler.
     */
    private Context context;

    private TextView tvCancel, tvCanPlay, tvOk;

    public UserNotAuthDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3166,new Class[]{Bundle.class}, Void.TYPE).isSupported){return;}
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Throws if there is no window; the transparent background removes the default dialog
        // background behind the layout.
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_user_not_auth);
        // Back press or an outside tap also closes it, as does the acknowledge button.
        setCancelable(true);

        tvOk = findViewById(R.id.tv_auth_know);
        tvCanPlay = findViewById(R.id.tv_time_can_play);

        tvOk.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3169,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }
                // Plain acknowledgement: closes with no navigation.
                dismiss();
            }
        });

        tvCanPlay.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3170,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }
             // Dismissed before navigating so the notice is not left showing under the web page.
             dismiss();

            WebViewActivity.startActivity(context, "实名认证", Constant.Url.WHY_AUTH_URL, false);
            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3167,new Class[0],Void.TYPE).isSupported){return;}
        // Adds no state of its own beyond the patch check.
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3168,new Class[0],Void.TYPE).isSupported){return;}
        super.dismiss();
    }

}
