/*
 * Shows a cancelable prompt for an insufficient balance, built like MonthlyNotEnoughDialog but
 * inflating its own layout. It reads the same "app_channel_monthly" cache entry and uses the same
 * view ids. onCreate binds the views and defaults the target to the recharge URL. When the cached
 * JSON parses and contains a popup config, onCreate overrides the button text, the target and the
 * three icon columns. The main button dismisses, sends a tracking event and opens joinUrl. The
 * close icon only dismisses. Each method checks the Robust patch proxy first.
 */
package com.lornelia.netbar.widget.dialog.yebuzu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.blankj.utilcode.util.StringUtils;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.Monthly;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class WangbiNotEnoughDialog extends Dialog {

    /**
     * Robust redirect; a supporting patch makes the method skip its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private TextView tv_yue_wangbi_hint_1, tv_yue_wangbi_hint_2, tv_yue_wangbi_hint_3;

    private TextView tv_yue_wangbi_title_1, tv_yue_wangbi_title_3, tv_yue_wangbi_title_2;

    private TextView tvCancel, tvCanPlay, tvOk;

    /**
     * Button target; it holds the recharge default unless the cached popup config supplies one,
     * and the click handler reads it only when tapped.
     */
    private String joinUrl = "";

    private ImageView iv_yue_wangbi_1, iv_yue_wangbi_2, iv_yue_wangbi_3;

    private ImageView iv_dialog_cancel;

    public WangbiNotEnoughDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3176,new Class[]{Bundle.class}, Void.TYPE).isSupported){return;}
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_wangbi_not_enough);
        // Back press and outside taps close it too.
        setCancelable(true);

        tvOk = findViewById(R.id.tv_join_vip_now);
        // Assigned before reading the cache so every failed or missing config path still has a
        // destination.
        joinUrl = Constant.Url.RECHARGE_URL;
        iv_yue_wangbi_1 = findViewById(R.id.iv_yue_wangbi_1);
        iv_yue_wangbi_2 = findViewById(R.id.iv_yue_wangbi_2);
        iv_yue_wangbi_3 = findViewById(R.id.iv_yue_wangbi_3);
        iv_dialog_cancel = findViewById(R.id.iv_dialog_cancel);

        tv_yue_wangbi_title_1 = findViewById(R.id.tv_yue_wangbi_title_1);
        tv_yue_wangbi_title_3 = findViewById(R.id.tv_yue_wangbi_title_3);
        tv_yue_wangbi_title_2 = findViewById(R.id.tv_yue_wangbi_title_2);

        tv_yue_wangbi_hint_1 = findViewById(R.id.tv_yue_wangbi_hint_1);
        tv_yue_wangbi_hint_2 = findViewById(R.id.tv_yue_wangbi_hint_2);
        tv_yue_wangbi_hint_3 = findViewById(R.id.tv_yue_wangbi_hint_3);

        // 用缓存的包月配置覆盖默认的按钮文字、跳转地址和图标
        String monthlyJson = ACache.getInstance().getAsString("app_channel_monthly");

        // Null or empty JSON leaves all defaults from the layout and the recharge URL.
        if (!TextUtils.isEmpty(monthlyJson)) {
            Monthly o = new Gson().fromJson(monthlyJson, Monthly.class);
            if (null!=o&&null!=o.getData()&&null!=o.getData().getPopupConfig()){

                // The object, its data section and its popup config are checked before the
                // fields are used.
                Monthly.DataDataBean.PopupConfigDataBean config = o.getData().getPopupConfig();

                tvOk.setText(config.getButton());
                // Replaces the default with no check, so a null or empty value from the config
                // becomes the target as is.
                joinUrl = config.getButton_url();

                // Column n gets icon_n, title_n and desc_n; the title views, although bound in 1,
                // 3, 2 order, are set by number.
                GlideUtils.loadRadiosBg(context, config.getIcon_1(), iv_yue_wangbi_1, 32);
                GlideUtils.loadRadiosBg(context, config.getIcon_2(), iv_yue_wangbi_2, 32);
                GlideUtils.loadRadiosBg(context, config.getIcon_3(), iv_yue_wangbi_3, 32);
                tv_yue_wangbi_title_1.setText(config.getIcon_title_1());
                tv_yue_wangbi_title_2.setText(config.getIcon_title_2());
                tv_yue_wangbi_title_3.setText(config.getIcon_title_3());

                tv_yue_wangbi_hint_1.setText(config.getIcon_desc_1());
                tv_yue_wangbi_hint_2.setText(config.getIcon_desc_2());
                tv_yue_wangbi_hint_3.setText(config.getIcon_desc_3());
            }
            
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3179,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }

                // The dialog closes before the event is sent and the page opens.
                dismiss();

                // Same event name, position "2" and page name as the monthly dialog's button, so
                // the tracking data cannot tell the two dialogs apart.
                Map<String, Object> map = new HashMap<>();
                map.put("CE_event_position", "2");
                map.put("pagename", StringUtils.getString(R.string.member_charge));
                ObtarenAgent.track(getContext(), "tab_CE_button", map);
                // Title and pagename share the member charge string resource.
                WebViewActivity.startActivity(context, context.getString(R.string.member_charge), joinUrl, false);
            }
        });

        iv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3180,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }

                // Only closes; no event, no page.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3177,new Class[0],Void.TYPE).isSupported){return;}
        // Only the patch check is added around the default show and dismiss.
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3178,new Class[0],Void.TYPE).isSupported){return;}
        super.dismiss();
    }

}
