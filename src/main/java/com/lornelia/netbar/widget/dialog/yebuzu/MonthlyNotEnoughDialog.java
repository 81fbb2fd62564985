/*
 * Shows a cancelable top-up prompt. A popup config cached as JSON can replace its button text, the
 * button's target URL, and three icons with titles and descriptions. onCreate binds the views and
 * sets the recharge URL as the default target. It then applies the cached config, but only when
 * the JSON is non-empty, parses, and has both a data section and a popup section; otherwise the
 * layout's own texts and the default URL stay. The main button dismisses, sends a tracking event
 * and opens joinUrl in WebViewActivity, while the close icon only dismisses. Every method first
 * defers to the Robust patch proxy.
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

public class MonthlyNotEnoughDialog extends Dialog {

    /**
     * Robust redirect; when a patch supports a method, the method returns before its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private TextView tv_yue_wangbi_hint_1, tv_yue_wangbi_hint_2, tv_yue_wangbi_hint_3;

    private TextView tv_yue_wangbi_title_1, tv_yue_wangbi_title_3, tv_yue_wangbi_title_2;

    private TextView tvCancel, tvCanPlay, tvOk;

    /**
     * Target of the main button, read at click time; onCreate sets it to the recharge default, and
     * a usable cached config then replaces it.
     */
    private String joinUrl = "";

    private ImageView iv_yue_wangbi_1, iv_yue_wangbi_2, iv_yue_wangbi_3;

    private ImageView iv_dialog_cancel;

    public MonthlyNotEnoughDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3171,new Class[]{Bundle.class}, Void.TYPE).isSupported){return;}
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_monthly_not_enough);
        setCancelable(true);

        tvOk = findViewById(R.id.tv_join_vip_now);
        // Set before the cache lookup so that an empty, unparsable or incomplete config still
        // leaves a target.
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

        // A null or empty cache value skips parsing and keeps the defaults.
        if (!TextUtils.isEmpty(monthlyJson)) {
            Monthly o = new Gson().fromJson(monthlyJson, Monthly.class);
            if (null!=o&&null!=o.getData()&&null!=o.getData().getPopupConfig()){

                // The object, its data section and its popup config are all checked before the
                // calls below use them.
                Monthly.DataDataBean.PopupConfigDataBean config = o.getData().getPopupConfig();

                tvOk.setText(config.getButton());
                // Overwrites the default unconditionally, so whatever the config holds becomes the
                // target, even null or an empty string.
                joinUrl = config.getButton_url();

                // Slots line up by number: icon_1, title_1 and desc_1 fill the first column, and
                // so on. The title fields were bound in 1, 3, 2 order, but they are filled by
                // number here.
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

                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3174,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }

                // Dismiss comes first, then tracking, then navigation.
                dismiss();

                // The event is tab_CE_button with position "2" and the member charge page name;
                // WangbiNotEnoughDialog's button sends the identical event.
                Map<String, Object> map = new HashMap<>();
                map.put("CE_event_position", "2");
                map.put("pagename", StringUtils.getString(R.string.member_charge));
                ObtarenAgent.track(getContext(), "tab_CE_button", map);
                // The page title comes from the same string resource that is sent as pagename in
                // the event.
                WebViewActivity.startActivity(context, context.getString(R.string.member_charge), joinUrl, false);
            }
        });

        iv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3175,new Class[]{View.class},Void.TYPE).isSupported){
                   return;
                }

                // Close icon: only dismisses, with no tracking and no navigation.
                dismiss();

            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3172,new Class[0],Void.TYPE).isSupported){return;}
        // No extra state; show and dismiss only add the patch check.
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3173,new Class[0],Void.TYPE).isSupported){return;}
        super.dismiss();
    }

}
